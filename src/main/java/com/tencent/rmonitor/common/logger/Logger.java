package com.tencent.rmonitor.common.logger;

import android.util.Log;

/**
 * SDK 日志：参数依次拼接输出，低于当前级别的丢弃；第一个参数作 tag
 */
public class Logger {
    public static final Logger INSTANCE = new Logger();
    public static boolean verbos = false;
    private volatile LogState logLevel = LogState.INFO;

    public LogState getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogState level) {
        this.logLevel = level;
        verbos = level == LogState.VERBOS;
    }

    private void print(LogState level, int priority, String... args) {
        if (args == null || args.length == 0 || level.getValue() > logLevel.getValue()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < args.length; i++) {
            sb.append(args[i]);
        }
        Log.println(priority, args[0] == null ? "" : args[0], sb.toString());
    }

    public void v(String... args) {
        print(LogState.VERBOS, Log.VERBOSE, args);
    }

    public void d(String... args) {
        print(LogState.DEBUG, Log.DEBUG, args);
    }

    public void i(String... args) {
        print(LogState.INFO, Log.INFO, args);
    }

    public void w(String... args) {
        print(LogState.WARN, Log.WARN, args);
    }

    public void e(String... args) {
        print(LogState.ERROR, Log.ERROR, args);
    }

    public void exception(String tag, String message, Throwable throwable) {
        if (logLevel.getValue() >= LogState.ERROR.getValue()) {
            Log.e(tag == null ? "" : tag, message, throwable);
        }
    }

    public void exception(String tag, Throwable throwable) {
        exception(tag, "", throwable);
    }
}
