package com.tencent.bugly.common.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * SDK 的工作线程：监控、日志、转储各一个 HandlerThread，外加主线程
 */
public class ThreadManager {
    private static Handler monitorHandler;
    private static Handler logHandler;
    private static Handler dumpHandler;
    private static Handler mainHandler;

    private static synchronized Handler thread(String name, Handler current) {
        if (current != null) {
            return current;
        }
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }

    private static synchronized Handler monitor() {
        return monitorHandler = thread("bugly-monitor", monitorHandler);
    }

    private static synchronized Handler log() {
        return logHandler = thread("bugly-log", logHandler);
    }

    private static synchronized Handler dump() {
        return dumpHandler = thread("bugly-dump", dumpHandler);
    }

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Looper getMonitorThreadLooper() {
        return monitor().getLooper();
    }

    public static boolean inMonitorThread() {
        return Looper.myLooper() == getMonitorThreadLooper();
    }

    public static void runInMonitorThread(Runnable task, long delayMillis) {
        monitor().postDelayed(task, delayMillis);
    }

    public static void cancelFromMonitorThread(Runnable task) {
        monitor().removeCallbacks(task);
    }

    public static void runInLogThread(Runnable task, long delayMillis) {
        log().postDelayed(task, delayMillis);
    }

    public static void runInDumpThread(Runnable task, long delayMillis) {
        dump().postDelayed(task, delayMillis);
    }

    public static void runInMainThread(Runnable task, long delayMillis) {
        main().postDelayed(task, delayMillis);
    }

    public static void cancelFromMainThread(Runnable task) {
        main().removeCallbacks(task);
    }

    public static void cancelFromDumpThread(Runnable task) {
        dump().removeCallbacks(task);
    }

    public static void runInDumpThread(Runnable task) {
        runInDumpThread(task, 0);
    }
}
