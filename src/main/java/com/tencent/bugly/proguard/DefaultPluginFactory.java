/*
 * Builds a fresh default configuration object for a strategy key by testing the key against a
 * chain of fixed string constants. The first matching branch wins, and a key matching none yields
 * null. The config-item lookup always returns null.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rmonitor.base.config.PluginFactory;

public class DefaultPluginFactory implements PluginFactory {

    @Override
    public BaseItem getStrategyResult(String key) {
        BaseItem info = null;
        if (H9b2be54f._se_v1("").intern().equals(key)) {
            info = new PageLaunchConfig();
        } else if (H9b2be54f._se_v1("").intern().equals(key)) {
            // This is the only branch that builds a plain BaseItem rather than a subclass, and its
            // priority is raised to 150 after construction.
            info = new BaseItem(H9b2be54f._se_v1("").intern(), false, 100, 0.0F);
            info.priority = 150;
        } else if (H9b2be54f._se_v1("").intern().equals(key)) {
            info = new LeakConfig();
        } else if (H9b2be54f._se_v1("").intern().equals(key)) {
            info = new SamplingConfig2();
        } else if (H9b2be54f._se_v1("").intern().equals(key)) {
            info = new FrameMonitorConfig();
        } else if (H9b2be54f._se_v1("").intern().equals(key)) {
            info = new CollectConfig();
        }
        return info;
    }

    @Override
    public ConfigItem2 getStrategyConfig(String key) {
        return null;
    }
}
