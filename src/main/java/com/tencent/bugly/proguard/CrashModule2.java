package com.tencent.bugly.proguard;

import android.content.Context;

/**
 * 崩溃模块之外的辅助模块状态：由 CrashModule 启动、SDK 关闭时停止
 */
public class CrashModule2 {
    private static final CrashModule2 INSTANCE = new CrashModule2();
    public String name;
    public boolean running;

    public static CrashModule2 getInstance() {
        return INSTANCE;
    }

    public void setName(String name) {
        this.name = name;
    }

    public synchronized void init(Context context) {
        running = context != null;
    }

    public synchronized void stop(Context context) {
        running = false;
    }
}
