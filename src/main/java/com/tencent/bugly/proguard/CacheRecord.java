package com.tencent.bugly.proguard;

/**
 * 数据库中的一条缓存记录
 */
public class CacheRecord {
    public long id = -1L;
    public int type;
    public String key;
    public String name;
    public String detail;
    public String packageName;
    public long time;
    public byte[] data;
}
