package com.tencent.bugly.proguard;

/**
 * 一类监控回调的登记位：接受该类型的回调对象
 */
public interface ListenerSlot {
    boolean addListener(Object listener);
}
