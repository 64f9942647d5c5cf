package com.tencent.bugly.proguard;

import android.text.TextUtils;

/**
 * 一次大图曝光：所在页面、View 的标识与描述、来源、View 与图片的尺寸、图片字节数、类型与附加信息、时间
 * 同一曝光（时间以外各项相同）只记一次
 */
public class ExposureData {
    public final String scene;
    public final String id;
    public final String name;
    public final String stack;
    public final int viewWidth;
    public final int viewHeight;
    public final int width;
    public final int height;
    public final long size;
    public final int type;
    public final String extra;
    public final long timestamp;

    public ExposureData(String scene, String id, String name, String stack, int viewWidth, int viewHeight,
                        int width, int height, long size, int type, String extra, long timestamp) {
        this.scene = scene;
        this.id = id;
        this.name = name;
        this.stack = stack;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.width = width;
        this.height = height;
        this.size = size;
        this.type = type;
        this.extra = extra;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExposureData)) {
            return false;
        }
        ExposureData other = (ExposureData) o;
        return viewWidth == other.viewWidth && viewHeight == other.viewHeight && width == other.width
                && height == other.height && size == other.size && type == other.type
                && TextUtils.equals(scene, other.scene) && TextUtils.equals(id, other.id)
                && TextUtils.equals(name, other.name) && TextUtils.equals(stack, other.stack)
                && TextUtils.equals(extra, other.extra);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (scene != null ? scene.hashCode() : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        return 31 * result + (int) (size ^ (size >>> 32));
    }
}
