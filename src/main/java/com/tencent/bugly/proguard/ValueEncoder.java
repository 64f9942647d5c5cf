package com.tencent.bugly.proguard;

/**
 * 字符串拼接（前缀 + 值）
 */
public class ValueEncoder {
    public static String concat(String prefix, Object value) {
        return prefix + value;
    }
}
