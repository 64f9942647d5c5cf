package com.tencent.bugly.proguard;

/**
 * 用户设置的附加信息，崩溃时带上
 */
public class ExtraInfoProvider {
    private static final ExtraInfoProvider INSTANCE = new ExtraInfoProvider();
    public volatile String primaryInfo;
    public volatile String secondaryInfo;

    public static ExtraInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getPrimaryInfo() {
        return primaryInfo;
    }

    public String getSecondaryInfo() {
        return secondaryInfo;
    }

    public String getInfo() {
        return primaryInfo;
    }

    public String getDetail() {
        return secondaryInfo;
    }
}
