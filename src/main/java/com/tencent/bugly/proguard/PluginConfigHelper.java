/*
 * Reads plugin configuration from ConfigProxy under two fixed keys. It casts the first to
 * PageLaunchConfig for its sample rate and the second to LeakConfig.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.config.ConfigProxy;

/**
 * 插件配置获取助手
 */
public class PluginConfigHelper {

    public static final float PERCENT_DIVISOR = 100.f;

    /**
     * 获取插件配置
     *
     * @return 插件配置
     */
    public static BaseItem getPluginConfig() {
        return ConfigProxy.INSTANCE.getConfig().getPluginConfig(StringDecoder._se_v1("").intern());
    }

    public static float getSampleRatio() {
        float ratio = getPerfConfig().sampleRate;
        return ratio;
    }

    public static PageLaunchConfig getPerfConfig() {
        // Throws ClassCastException if the stored config for this key is not a PageLaunchConfig.
        return (PageLaunchConfig) getPluginConfig();
    }

    public static BaseItem getDefaultPluginConfig() {
        return ConfigProxy.INSTANCE.getConfig().getPluginConfig(StringDecoder._se_v1("").intern());
    }

    public static LeakConfig getNatMemConfig() {
        return (LeakConfig) getDefaultPluginConfig();
    }
}
