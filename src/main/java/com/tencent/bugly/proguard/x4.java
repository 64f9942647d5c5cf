package com.tencent.bugly.proguard;

import com.tencent.rmonitor.common.logger.LogState;

/**
 * 崩溃模块日志入口，转给 LogHelper
 */
public class x4 {
    public static boolean a(LogState level, String format, Object... args) {
        return LogHelper.log(level, format, args);
    }

    public static boolean a(String format, Object... args) {
        return LogHelper.log(LogState.INFO, format, args);
    }

    public static boolean b(String format, Object... args) {
        return LogHelper.log(LogState.DEBUG, format, args);
    }

    public static boolean d(String format, Object... args) {
        return LogHelper.log(LogState.DEBUG, format, args);
    }

    public static boolean e(String format, Object... args) {
        return LogHelper.log(LogState.ERROR, format, args);
    }

    public static boolean f(String format, Object... args) {
        return LogHelper.log(LogState.WARN, format, args);
    }

    public static boolean a(LogState level, Throwable throwable) {
        return LogHelper.logThrowable(level, throwable);
    }

    public static boolean a(Throwable throwable) {
        return LogHelper.logThrowable(LogState.WARN, throwable);
    }

    public static boolean b(Throwable throwable) {
        return LogHelper.logThrowable(LogState.ERROR, throwable);
    }
}
