package com.tencent.bugly.proguard;

/**
 * 崩溃记录摘要（不含详情），用于挑选待上报的崩溃
 */
public class CrashRecord {
    public long id;
    public String crashId;
    public long time;
    public boolean uploaded;
    public int retryCount;
    /** stack digest of the crash (CrashDetailBean.D) and whether it is the first of its kind (CrashDetailBean.s) */
    public String digest;
    public boolean first;
}
