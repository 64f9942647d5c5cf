package com.tencent.bugly.proguard;

import android.content.Context;

/**
 * 启动后延迟检查本地保存的崩溃记录
 */
public class CrashFileScanner {
    public static final long SCAN_DELAY_MS = 3000L;

    public static void scheduleScan(Context context) {
        MainTaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                ConfigManager manager = ConfigManager.getInstance();
                if (manager != null) {
                    manager.reportPendingCrashes();
                }
            }
        }, SCAN_DELAY_MS);
    }
}
