package com.tencent.bugly.proguard;

/**
 * OOM 监控配置；quick 模式即降级模式
 */
public class OomConfig extends ConfigItem {
    public boolean isFallbackMode() {
        return isQuickMode();
    }
}
