package com.tencent.rmonitor.base.plugin.listener;

/**
 * 各类监控回调的登记表
 */
public class ListenerManager {
    public static final MonitorListenerMng<ILooperListener> looperListener = new MonitorListenerMng<>();
    public static final MonitorListenerMng<ICustomDataCollector> customDataCollector = new MonitorListenerMng<>();
    public static final MonitorListenerMng<ICustomDataCollectorForIssue> customDataCollectorForIssue = new MonitorListenerMng<>();
    public static final MonitorListenerMng<IPluginStateListener> pluginStateListener = new MonitorListenerMng<>();
    public static final MonitorListenerMng<IIoTracerListener> ioTracerListener = new MonitorListenerMng<>();
    public static final MonitorListenerMng<IDBTracerListener> dbTracerListener = new MonitorListenerMng<>();
    public static final MonitorListenerMng<IMemoryLeakListener> memoryLeakListener = new MonitorListenerMng<>();
    public static final MonitorListenerMng<IMemoryCeilingListener> memoryCeilingListener = new MonitorListenerMng<>();
    public static final MonitorListenerMng<IDropFrameListener> dropFrameListener = new MonitorListenerMng<>();
    public static final MonitorListenerMng<IBaseListener> bigBitmapListener = new MonitorListenerMng<>();
    public static final MonitorListenerMng<IBaseListener> fdLeakListener = new MonitorListenerMng<>();
    public static final MonitorListenerMng<IBaseListener> natMemListener = new MonitorListenerMng<>();
    public static final MonitorListenerMng<IDeviceInfoListener> deviceInfoListener = new MonitorListenerMng<>();
    public static final MonitorListenerMng<com.tencent.bugly.proguard.IBatteryListener> batteryListener = new MonitorListenerMng<>();
    public static final MonitorListenerMng<com.tencent.bugly.proguard.IMemoryPeakListener> memoryPeakListener = new MonitorListenerMng<>();
}
