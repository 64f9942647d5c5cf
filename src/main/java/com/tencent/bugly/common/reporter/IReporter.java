package com.tencent.bugly.common.reporter;

import com.tencent.bugly.common.reporter.data.ReportData;

/**
 * 上报通道
 */
public interface IReporter {
    boolean reportFile(ReportData reportData, String url, ReportCallback callback);

    interface ReportCallback {
        void onSuccess(int resultCode, int dataSize);

        void onFailure(int errorCode, String errorMessage, int dbId, int contentLength);

        void onBlocked(int dbId);

        void onCached();
    }
}
