package com.tencent.rmonitor.looper;

import android.os.Looper;

import com.tencent.bugly.common.looper.ILooperDispatchListener;
import com.tencent.bugly.common.looper.LooperDispatchWatcher;
import com.tencent.bugly.proguard.LooperLagMonitor;
import com.tencent.bugly.proguard.SampleConfig;
import com.tencent.bugly.proguard.pa;
import com.tencent.bugly.proguard.qa;

/**
 * 监听一个 Looper 的消息分发：分发开始、结束时交给卡顿检测（采栈、判定、上报）
 */
public class LooperObserver extends pa implements LooperLagMonitor, ILooperDispatchListener {
    private final Looper looper;

    public LooperObserver(Looper looper, SampleConfig config) {
        super(lagParamOf(config));
        this.looper = looper;
    }

    /** 抽样比例、卡顿阈值、采栈间隔 */
    private static qa lagParamOf(SampleConfig config) {
        qa lagParam = new qa();
        lagParam.a = config.ratio;
        lagParam.b = config.intervalMillis;
        lagParam.c = config.sizeLimit;
        return lagParam;
    }

    @Override
    public Thread getMonitoredThread() {
        return looper.getThread();
    }

    @Override
    public void start() {
        super.start();
        LooperDispatchWatcher.Companion.register(looper, this);
    }

    @Override
    public void stop() {
        LooperDispatchWatcher.Companion.unregister(looper, this);
        super.stop();
    }

    @Override
    public boolean isOpen() {
        return isResume();
    }

    @Override
    public void onDispatchStart(String name, long startTime) {
        beginDetection(startTime);
    }

    @Override
    public void onDispatchEnd(String name, long endTime, long cost) {
        endDetection(endTime, cost);
    }

    /** 子线程 Looper 的卡顿追踪（ui 按线程规则建出） */
    public LooperObserver(Looper looper, qa lagParam) {
        super(lagParam);
        this.looper = looper;
    }
}
