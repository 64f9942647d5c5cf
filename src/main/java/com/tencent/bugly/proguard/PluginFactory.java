package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.config.DefaultPluginConfig;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

/**
 * 按插件配置创建监控插件
 */
public interface PluginFactory {
    QAPMMonitorPlugin createPlugin(DefaultPluginConfig pluginConfig);
}
