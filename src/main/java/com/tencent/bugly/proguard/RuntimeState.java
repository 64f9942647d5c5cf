package com.tencent.bugly.proguard;

import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;

/**
 * 应用此刻的运行状态：1 前台，2 后台
 */
public class RuntimeState {
    public static final int FOREGROUND = 1;
    public static final int BACKGROUND = 2;
    private static final RuntimeState INSTANCE = new RuntimeState();

    public static RuntimeState getInstance() {
        return INSTANCE;
    }

    public int getState() {
        return LifecycleCallback.INSTANCE.isCurrentForeground() ? FOREGROUND : BACKGROUND;
    }
}
