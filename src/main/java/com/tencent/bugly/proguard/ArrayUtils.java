package com.tencent.bugly.proguard;

import java.nio.ByteBuffer;

/**
 * JCE 工具：缓冲区中已写入的字节、整数比较
 */
public class ArrayUtils {

    public static byte[] toByteArray(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }
}
