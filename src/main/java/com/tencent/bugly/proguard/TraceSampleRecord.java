package com.tencent.bugly.proguard;

/**
 * 一次线程栈采样：采样时间、本次采样覆盖的耗时（微秒）与栈内容的一致性 key
 */
public class TraceSampleRecord {
    public long timestamp;
    public long costInUs;
    public String stackKey;
}
