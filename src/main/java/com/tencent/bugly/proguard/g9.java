package com.tencent.bugly.proguard;

/**
 * 内存采样回调：ac 每次采样后交出当前的 PSS（字节）
 */
public interface g9 {
    void c(long pss);
}
