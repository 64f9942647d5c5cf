package com.tencent.rmonitor.looper;

import com.tencent.rmonitor.base.config.ConfigRegistry;

/**
 * 卡顿插件读配置：按插件名从配置登记处取
 */
public class LooperConfig {
    public static final LooperConfig INSTANCE = new LooperConfig();

    public Object getPluginConfig(String pluginName) {
        return ConfigRegistry.getInstance().getConfig(pluginName);
    }
}
