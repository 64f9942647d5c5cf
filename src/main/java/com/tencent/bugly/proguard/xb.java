package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.config.ConfigProxy;

/**
 * 堆转储插件的配置助手：c() 为插件的 HeapDumpConfig（未登记时为默认项），b() 为触发转储的已用堆比例
 */
public class xb {
    public static HeapDumpConfig c() {
        String name = StringDecoder._se_v1("").intern();
        hf config = ConfigProxy.INSTANCE.getConfig().e(name);
        return config instanceof HeapDumpConfig ? (HeapDumpConfig) config : new HeapDumpConfig(name);
    }

    public static float b() {
        return c().l / 100f;
    }
}
