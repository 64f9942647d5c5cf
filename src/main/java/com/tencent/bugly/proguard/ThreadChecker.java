package com.tencent.bugly.proguard;

import android.os.Looper;

/**
 * 当前线程是否运行在给定的 Looper 上
 */
public class ThreadChecker {
    public static boolean isCurrentThread(Looper looper) {
        return looper != null && looper.getThread() == Thread.currentThread();
    }

    public static boolean isCurrentLooper(Looper looper) {
        return looper != null && Looper.myLooper() == looper;
    }
}
