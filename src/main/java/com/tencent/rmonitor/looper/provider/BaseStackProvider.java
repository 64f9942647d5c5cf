package com.tencent.rmonitor.looper.provider;

import com.tencent.bugly.proguard.SceneManager;
import com.tencent.bugly.proguard.qa;
import com.tencent.rmonitor.looper.MonitorInfo;
import com.tencent.rmonitor.looper.listener.IMonitorCallback;

/**
 * 带 MonitorInfo 的卡顿栈收集基类：接到 LooperStackProvider 的准备/分发/停止上，
 * 每次分发新建一份 MonitorInfo（请求时间为分发开始时间，耗时为分发耗时）交给子类
 */
public abstract class BaseStackProvider implements LooperStackProvider {
    private Thread looperThread;
    private qa lagParam;
    private MonitorInfo monitorInfo;

    public abstract boolean init(IMonitorCallback callback);

    public abstract void dispatchStart(MonitorInfo monitorInfo, long startTime);

    public abstract void dispatchEnd(MonitorInfo monitorInfo, long endTime, long cost);

    public abstract void release();

    public abstract void checkStackTraceNormal();

    public Thread getLooperThread() {
        return looperThread;
    }

    public qa getLagParam() {
        return lagParam;
    }

    /** 填入被监控线程与场景，及有效卡顿时长/次数 */
    public void appendData(MonitorInfo info) {
        info.setThreadId(looperThread.getId());
        info.setThreadName(looperThread.getName());
        info.setScene(SceneManager.getTopSceneOrActivity());
        info.getLagParam().d = info.getDuration();
        info.getLagParam().f = 1;
    }

    @Override
    public boolean prepare(Thread thread, qa lagParam, IMonitorCallback callback) {
        this.looperThread = thread;
        this.lagParam = lagParam;
        return init(callback);
    }

    @Override
    public void dispatchStart(long startTime) {
        monitorInfo = new MonitorInfo();
        monitorInfo.setLastStackRequestTime(startTime);
        dispatchStart(monitorInfo, startTime);
    }

    @Override
    public void dispatchEnd(long endTime, long cost) {
        if (monitorInfo == null) {
            return;
        }
        monitorInfo.setDuration(cost);
        dispatchEnd(monitorInfo, endTime, cost);
    }

    @Override
    public void stop() {
        release();
    }
}
