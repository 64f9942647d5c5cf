package com.tencent.bugly.proguard;

/**
 * 监控记录的收集方：给出上报配置，并接收记录排队聚合上报
 */
public interface MonitorHost {
    FrameMonitorConfig getConfig();

    void enqueue(ReportData2 data);
}
