package com.tencent.bugly.proguard;

/**
 * 用户行为（页面停留）统计配置
 */
public class UserActivityConfig extends ConfigItem {
    public static final long DEFAULT_INTERVAL_MS = 30000L;
    public boolean trackingEnabled = true;
    public long trackingInterval = DEFAULT_INTERVAL_MS;

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public long getTrackingInterval() {
        return trackingInterval;
    }
}
