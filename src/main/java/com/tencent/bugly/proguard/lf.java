package com.tencent.bugly.proguard;

/**
 * 拼接三段文本
 */
public final class lf {
    public static String a(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }
}
