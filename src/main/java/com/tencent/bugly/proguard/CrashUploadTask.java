package com.tencent.bugly.proguard;

import android.content.Context;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.upload.UploadProxy;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

/**
 * 单条崩溃的 JSON 上报任务：地址取当前策略的上报地址
 */
public class CrashUploadTask implements Runnable {
    public final CrashDetailBean bean;
    public final UploadProxy uploadProxy;
    public final ReportData reportData;
    public final boolean delayed;
    public final Context context;

    public CrashUploadTask(CrashDetailBean bean, UploadProxy uploadProxy, ReportData reportData, boolean delayed, Context context) {
        this.bean = bean;
        this.uploadProxy = uploadProxy;
        this.reportData = reportData;
        this.delayed = delayed;
        this.context = context;
    }

    @Override
    public void run() {
        String url = StrategyManager.peekInstance().getStrategy().p;
        UploadCallback callback = new UploadCallback(this, System.currentTimeMillis(), rh.d());
        uploadProxy.reportFile(reportData, url + uploadProxy.getMD5Params(reportData), callback);
    }
}
