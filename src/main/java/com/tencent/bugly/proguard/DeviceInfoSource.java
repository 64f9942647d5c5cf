package com.tencent.bugly.proguard;

/**
 * 设备信息来源
 */
public interface DeviceInfoSource {
    String[] EMPTY_ABIS = new String[0];
    String[] EMPTY_ARRAY = new String[0];

    String getSerial();

    int getPlatformCode();

    String getChannel();

    String[] getAbis();

    String getVersion();

    String getBuildId();

    String getRegion();

    boolean isDebug();

    String getLanguage();

    String getUserId();
}
