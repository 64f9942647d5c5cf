package com.tencent.bugly.proguard;

/**
 * 主线程消息钩子观察到的界面状态
 */
public enum HookState {
    IDLE,
    LAUNCH,
    RESUME,
    PAUSE,
    OTHER
}
