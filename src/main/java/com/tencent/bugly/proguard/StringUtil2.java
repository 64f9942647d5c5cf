package com.tencent.bugly.proguard;

/**
 * 拼接：builder 内容 + 值 + 结尾
 */
public final class StringUtil2 {
    public static String concat(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
