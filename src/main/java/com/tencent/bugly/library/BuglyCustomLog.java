package com.tencent.bugly.library;

import android.util.Log;

/** Bugly's custom log front: the lines are kept for the next crash report (front only until the SDK copy is built). */
public final class BuglyCustomLog {
    private static int cacheSize = 30 * 1024;

    private BuglyCustomLog() {
    }

    public static void setCache(int size) {
        cacheSize = size;
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
