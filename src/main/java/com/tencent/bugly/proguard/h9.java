package com.tencent.bugly.proguard;

/**
 * 内存采样回调：ac 每次采样后交出当前的 VmRSS（字节）
 */
public interface h9 {
    void a(long vmRss);
}
