package com.tencent.rmonitor.looper.listener;

import com.tencent.rmonitor.looper.MonitorInfo;

/**
 * 卡顿的堆栈采集完成后回调
 */
public interface IMonitorCallback {
    void onAfterStack(MonitorInfo monitorInfo);
}
