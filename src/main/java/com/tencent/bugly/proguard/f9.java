package com.tencent.bugly.proguard;

/**
 * 内存采样回调：ac 每次采样后交出当前的 Java 堆（字节）
 */
public interface f9 {
    void b(long heapUsed);
}
