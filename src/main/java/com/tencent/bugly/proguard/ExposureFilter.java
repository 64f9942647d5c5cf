package com.tencent.bugly.proguard;

/**
 * 判断一张图片相对其所在 View 是否需要上报
 */
public interface ExposureFilter {
    boolean shouldReport(int imageWidth, int imageHeight, int viewWidth, int viewHeight);
}
