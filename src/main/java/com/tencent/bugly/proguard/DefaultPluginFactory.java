package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

public class DefaultPluginFactory implements PluginFactory {

    @Override
    public BaseItem createPlugin(String key) {
        BaseItem info = null;
        if (H9b2be54f._se_v1("").intern().equals(key)) {
            info = new PageLaunchConfig();
        } else if (H9b2be54f._se_v1("").intern().equals(key)) {
            info = new BaseItem(H9b2be54f._se_v1("").intern(), false, 100, 0.0F);
            info.priority = 150;
        } else if (H9b2be54f._se_v1("").intern().equals(key)) {
            info = new LeakConfig();
        } else if (H9b2be54f._se_v1("").intern().equals(key)) {
            info = new SamplingConfig2();
        } else if (H9b2be54f._se_v1("").intern().equals(key)) {
            info = new NetworkPlugin();
        } else if (H9b2be54f._se_v1("").intern().equals(key)) {
            info = new CollectConfig();
        }
        return info;
    }

    @Override
    public ConfigItem2 createInfo(String key) {
        return null;
    }
}
