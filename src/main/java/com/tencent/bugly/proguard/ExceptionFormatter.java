package com.tencent.bugly.proguard;

/**
 * 异常的文字描述与包装
 */
public class ExceptionFormatter {
    public static String formatThrowable(String prefix, Throwable throwable) {
        return prefix + ReportUtils.getStackTraceString(throwable);
    }

    public static String format(String prefix, Throwable throwable) {
        return formatThrowable(prefix, throwable);
    }

    public static Throwable wrap(String message, Throwable cause) {
        return new RuntimeException(message, cause);
    }
}
