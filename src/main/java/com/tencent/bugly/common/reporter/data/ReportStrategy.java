package com.tencent.bugly.common.reporter.data;

/**
 * 上报时机：随时、仅 Wi-Fi、下次启动
 */
public class ReportStrategy {
    public enum UploadStrategy {
        UPLOAD_ANY, UPLOAD_WIFI, UPLOAD_NEXT_LAUNCH
    }

    private UploadStrategy uploadStrategy = UploadStrategy.UPLOAD_ANY;

    public UploadStrategy getUploadStrategy() {
        return uploadStrategy;
    }

    public void setUploadStrategy(UploadStrategy uploadStrategy) {
        this.uploadStrategy = uploadStrategy;
    }
}
