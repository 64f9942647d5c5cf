package com.tencent.bugly.proguard;

/**
 * 内存泄漏监控中的一项可启停任务
 */
public interface Task {
    boolean isEnabled();

    boolean start();

    void stop();
}
