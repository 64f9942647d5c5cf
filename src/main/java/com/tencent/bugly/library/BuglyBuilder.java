package com.tencent.bugly.library;

/**
 * Bugly 初始化参数；serverHostType 为 http(s) 地址时作为上报服务地址
 */
public class BuglyBuilder {
    public final String appId;
    public final String appKey;
    public String serverHostType = "";
    public String uniqueId = "";
    public String userId = "";
    public String deviceModel = "";
    public String appVersion = "";
    public String buildNumber = "";
    public String appVersionType = "";
    public String appChannel = "";
    public String initAppState = "";
    public boolean enableAllThreadStackCrash = false;
    public boolean enableAllThreadStackAnr = false;
    public boolean enableCrashProtect = false;
    public boolean debugMode = false;
    public int logLevel = BuglyLogLevel.LEVEL_ERROR;

    public BuglyBuilder(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
