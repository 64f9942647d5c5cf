package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.plugin.listener.IBaseListener;

/**
 * 内存峰值超过阈值时的回调：c 为 PSS，a 为 VmRSS，b 为 Java 堆占用（字节）
 */
public interface IMemoryPeakListener extends IBaseListener {
    void c(long pss);

    void a(long vmRss);

    void b(long heapUsed);
}
