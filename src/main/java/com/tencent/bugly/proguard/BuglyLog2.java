package com.tencent.bugly.proguard;

import com.tencent.rmonitor.common.logger.Logger;

/**
 * 按级别输出 tag + 信息的日志入口
 */
public final class BuglyLog2 {
    public static void d(String tag, String msg) {
        Logger.INSTANCE.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.INSTANCE.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.INSTANCE.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.INSTANCE.e(tag, msg);
    }
}
