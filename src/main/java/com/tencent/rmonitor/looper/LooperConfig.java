package com.tencent.rmonitor.looper;

import com.tencent.rmonitor.base.config.ConfigRegistry;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;

/**
 * 卡顿插件读配置：按插件名从配置登记处取
 */
public class LooperConfig {
    public static final LooperConfig INSTANCE = new LooperConfig();

    /** 该插件是否在采集范围内 */
    public boolean isCanCollect(String pluginName) {
        return PluginController.INSTANCE.canCollect(pluginName);
    }

    public Object getPluginConfig(String pluginName) {
        return ConfigRegistry.getInstance().getConfig(pluginName);
    }
}
