package com.tencent.bugly.proguard;

/**
 * 一个键与它的计数
 */
public class CountItem {
    public final String key;
    public final int count;

    public CountItem(String key, int count) {
        this.key = key;
        this.count = count;
    }

    public String getKey() {
        return key;
    }

    public int getCount() {
        return count;
    }
}
