package com.tencent.bugly.library;

/**
 * SDK 日志级别
 */
public class BuglyLogLevel {
    public static final int LEVEL_ERROR = 1;
    public static final int LEVEL_DEBUG = 4;
}
