/*
 * Receives the outcome of one CrashUploadTask upload and writes it back. On both failure and
 * success it records an upload metric, marks the single bean through CrashReportJsonBuilder, and
 * notifies the dispatcher's c listener when one is set. Blocked and cached outcomes only log. All
 * of this bookkeeping is skipped while UserMetaData's pendingReport flag is set.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.reporter.IReporter;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.ArrayList;
import java.util.List;

public class UploadCallback implements IReporter.ReportCallback {
    /**
     * Reference point for the cost passed to reportUploadResult, measured when onFailure or
     * onSuccess runs.
     */
    public final long startTime;
    public final rh dispatcher;

    public final CrashUploadTask uploadTask;

    public UploadCallback(CrashUploadTask uploadTask, long startTime, rh dispatcher) {
        this.uploadTask = uploadTask;
        this.startTime = startTime;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onBlocked(int code) {
        LogHelper.info(uploadTask.bean.w + StringDecoder._se_v1("").intern());
    }

    @Override
    public void onCached() {
        LogHelper.info(uploadTask.bean.w + StringDecoder._se_v1("").intern());
    }

    @Override
    public void onFailure(int errorCode, String errorMessage, int detailCode, int extraCode) {
        LogHelper.info(uploadTask.bean.w + StringDecoder._se_v1("").intern() + errorCode + StringDecoder._se_v1("").intern() + errorMessage);
        if (!UserMetaData.peekInstance().pendingReport) {
            long cost = System.currentTimeMillis() - this.startTime;
            // The bean is wrapped in a one-element list because the shared result and marking
            // helpers take lists.
            List<CrashDetailBean> crashList = new ArrayList<>();
            crashList.add(uploadTask.bean);
            String version = uploadTask.delayed ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
            CrashReportJsonBuilder.reportUploadResult(crashList, false, cost, version, errorMessage);
            CrashReportJsonBuilder.markUploaded(false, crashList);
            if (this.dispatcher != null && this.dispatcher.c != null) {
                CrashDetailBean crash = this.uploadTask.bean;
                // On failure the header is null and both sizes are zero; the message joins a
                // decoded prefix, the error code and the error message.
                this.dispatcher.c.onUploadFinished(crash.c, null, 0L, 0L, false, StringDecoder._se_v1("").intern() + errorCode + "" + errorMessage, crash.w, crash.A);
            }
        }
    }

    @Override
    public void onSuccess(int resultCode, int dataSize) {
        LogHelper.info(uploadTask.bean.w + StringDecoder._se_v1("").intern());
        if (!UserMetaData.peekInstance().pendingReport) {
            long cost = System.currentTimeMillis() - this.startTime;
            List<CrashDetailBean> crashList = new ArrayList<>();
            crashList.add(uploadTask.bean);
            String version = this.uploadTask.delayed ? "" : "";
            CrashReportJsonBuilder.reportUploadResult(crashList, true, cost, version, StringDecoder._se_v1("").intern());
            CrashReportJsonBuilder.markUploaded(true, crashList);
            // Only a non-delayed upload of type 0, 1 or 3 flushes the ReportCacheManager for the
            // bean's e value; other types and delayed uploads leave it alone.
            if (!this.uploadTask.delayed) {
                int crashType = this.uploadTask.bean.c;
                if (crashType == 0 || crashType == 1 || crashType == 3) {
                    ReportCacheManager cacheManager = ReportCacheManager.getInstance();
                    CrashUploadTask task = this.uploadTask;
                    cacheManager.flushAll(task.context, task.bean.e);
                }
            }

            if (this.dispatcher != null && this.dispatcher.c != null) {
                CrashDetailBean crash = this.uploadTask.bean;
                // The dataSize from the reporter is passed as the sent size, and the received size
                // is zero.
                this.dispatcher.c.onUploadFinished(crash.c, null, dataSize, 0L, true, StringDecoder._se_v1("").intern(), crash.w, crash.A);
            }
        }
    }
}
