package com.tencent.rmonitor.base.config;

import com.tencent.bugly.proguard.StrategyCache;
import com.tencent.rmonitor.base.config.source.ConfigSource;

/**
 * 配置加载：从配置服务（或缓存）取下发的配置，解析进策略缓存
 */
public interface ConfigLoader {
    void dispatch(StrategyCache configEntity, ConfigSource configSource);

    void dispatchCached(StrategyCache configEntity);
}
