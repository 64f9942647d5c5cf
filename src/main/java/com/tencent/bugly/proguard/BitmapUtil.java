package com.tencent.bugly.proguard;

import android.graphics.Bitmap;

/**
 * 位图占用的内存字节数
 */
public class BitmapUtil {
    public static long encode(Bitmap bitmap) {
        return bitmap == null ? 0L : bitmap.getAllocationByteCount();
    }
}
