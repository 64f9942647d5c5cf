package com.tencent.bugly.library;

import com.tencent.bugly.proguard.BufferUtil;

/**
 * 自定义日志：写进 SDK 的日志缓存，崩溃上报时作为附件带上
 */
public class BuglyCustomLog {
    public static void e(String tag, String message) {
        BufferUtil.asyncWrite(tag, "E", message);
    }

    public static void w(String tag, String message) {
        BufferUtil.asyncWrite(tag, "W", message);
    }

    public static void i(String tag, String message) {
        BufferUtil.asyncWrite(tag, "I", message);
    }

    /** 日志缓存上限（字节） */
    public static void setCache(int bytes) {
        BufferUtil.setMaxBufferSize(bytes);
    }
}
