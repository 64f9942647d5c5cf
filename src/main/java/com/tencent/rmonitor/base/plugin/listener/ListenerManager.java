package com.tencent.rmonitor.base.plugin.listener;

/**
 * 各类监控回调的登记表
 */
public class ListenerManager {
    public static final MonitorListenerMng<ILooperListener> looperListener = new MonitorListenerMng<>();
    public static final MonitorListenerMng<ICustomDataCollector> customDataCollector = new MonitorListenerMng<>();
    public static final MonitorListenerMng<ICustomDataCollectorForIssue> customDataCollectorForIssue = new MonitorListenerMng<>();
    public static final MonitorListenerMng<IPluginStateListener> pluginStateListener = new MonitorListenerMng<>();
    public static final MonitorListenerMng<com.tencent.bugly.proguard.IMemoryPeakListener> memoryPeakListener = new MonitorListenerMng<>();
}
