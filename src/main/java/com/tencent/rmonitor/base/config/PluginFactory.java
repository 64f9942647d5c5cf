package com.tencent.rmonitor.base.config;

import com.tencent.bugly.proguard.BaseItem;
import com.tencent.bugly.proguard.ConfigItem2;

/**
 * 按名称给出插件默认配置的工厂（ProviderChain 依次询问）：getStrategyResult 插件开关与抽样项，getStrategyConfig 其余配置项
 */
public interface PluginFactory {
    BaseItem getStrategyResult(String name);

    ConfigItem2 getStrategyConfig(String name);
}
