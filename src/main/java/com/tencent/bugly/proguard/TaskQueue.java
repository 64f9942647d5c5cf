package com.tencent.bugly.proguard;

/**
 * 大图插件的尺寸规则：图片像素数超过所在 View 面积的 ThresholdConfig.getRatio() 倍时上报
 */
public class TaskQueue implements ExposureFilter {
    @Override
    public boolean shouldReport(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        return viewWidth > 0 && viewHeight > 0
                && (float) imageWidth * imageHeight > (float) viewWidth * viewHeight * ThresholdConfig.getRatio();
    }
}
