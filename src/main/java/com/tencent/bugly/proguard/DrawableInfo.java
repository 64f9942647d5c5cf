package com.tencent.bugly.proguard;

/**
 * 一张图片的类型（0 图片，1 图标）、尺寸、占用字节数与附加信息
 */
public class DrawableInfo {
    public final int type;
    public final int width;
    public final int height;
    public final long byteCount;
    public final String extra;

    public DrawableInfo(int type, int width, int height, long byteCount) {
        this(type, width, height, byteCount, "");
    }

    public DrawableInfo(int type, int width, int height, long byteCount, String extra) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.byteCount = byteCount;
        this.extra = extra;
    }
}
