package com.tencent.rmonitor.looper.provider;

import com.tencent.bugly.proguard.qa;
import com.tencent.rmonitor.looper.listener.IMonitorCallback;

/**
 * 卡顿时采集被监控线程的堆栈：消息分发开始时开始，结束时按耗时决定是否交出结果
 */
public interface LooperStackProvider {
    boolean prepare(Thread thread, qa lagParam, IMonitorCallback callback);

    void dispatchStart(long startTime);

    void dispatchEnd(long endTime, long cost);

    void stop();
}
