package com.tencent.bugly.proguard;

/**
 * 上传开始 / 结束回调
 */
public interface ResponseCallback {
    void onUploadStart(int businessId);

    void onUploadFinished(int businessId, RequestHeader2 response, long sentBytes, long receivedBytes,
            boolean success, String message, String detail, long elapsed);
}
