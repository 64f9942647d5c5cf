package com.tencent.rmonitor.base.plugin.monitor;

/**
 * 监控插件：按配置创建，开启后采集，关闭后停止
 */
public abstract class QAPMMonitorPlugin {
    public abstract void start();

    public abstract void stop();
}
