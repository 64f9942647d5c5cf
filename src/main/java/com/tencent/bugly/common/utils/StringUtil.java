package com.tencent.bugly.common.utils;

import java.security.MessageDigest;

public class StringUtil {
    public static String bytes2HexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }

    public static String getMD5(String text) {
        try {
            return bytes2HexStr(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /** 去掉首尾空白，null 视为空串 */
    public static String encode(String text) {
        return text == null ? "" : text.trim();
    }
}
