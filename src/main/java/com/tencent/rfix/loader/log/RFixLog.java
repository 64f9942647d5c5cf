package com.tencent.rfix.loader.log;

import android.util.Log;

/**
 * RFix 日志：日志先投递到主线程的 {@link RFixLogInlineFence}，再由 {@link IRFixLog} 输出
 */
public class RFixLog {

    private static final IRFixLog logImpl = new IRFixLog() {
        @Override
        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void w(String tag, String msg, Throwable tr) {
            Log.w(tag, msg, tr);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }
    };

    private static RFixLogInlineFence fence;

    public static IRFixLog getLogImpl() {
        return logImpl;
    }

    public static boolean shouldCacheLogs() {
        return false;
    }

    private static synchronized RFixLogInlineFence fence() {
        if (fence == null) {
            fence = new RFixLogInlineFence();
        }
        return fence;
    }

    private static void post(int priority, String tag, String msg, Throwable tr) {
        Object[] entry = new Object[]{priority, System.currentTimeMillis(), tag, msg, tr};
        fence().obtainMessage(priority, entry).sendToTarget();
    }

    public static void v(String tag, String msg) {
        post(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        post(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        post(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        post(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        post(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        post(Log.ERROR, tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void b(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void c(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
