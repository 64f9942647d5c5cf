package com.tencent.bugly.proguard;

/**
 * 与 Native 层交互的日志与状态接口
 */
public interface NativeHandler {
    boolean appendLogToNative(String level, String tag, String message);

    String getLogFromNative();

    void setNativeIsAppForeground(boolean foreground);
}
