package com.tencent.bugly.proguard;

/**
 * 一次启动的上报计数记录
 */
public class ReportRecord implements java.io.Serializable {
    public int type;
    public String appId;
    public String versionName;
    public String sessionKey;
    public long startTime;
    public long timestamp;
    public int count;
}
