package com.tencent.bugly.proguard;

/**
 * 一个 Looper 上正在运行的卡顿检测
 */
public interface LooperLagMonitor {
    void stop();
}
