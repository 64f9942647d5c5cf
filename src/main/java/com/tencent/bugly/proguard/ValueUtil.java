package com.tencent.bugly.proguard;

/**
 * 存入的值：空值存为空串（输出 JSON 时略去）
 */
public class ValueUtil {
    public static String normalize(String value) {
        return value == null ? "" : value;
    }
}
