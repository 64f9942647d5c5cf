package com.tencent.bugly.library;

/**
 * 性能监控数据回调（如帧率）
 */
public interface MonitorCallback {
    void onEvent(String name, Float value);
}
