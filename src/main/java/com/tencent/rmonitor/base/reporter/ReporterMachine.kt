package com.tencent.rmonitor.base.reporter

import android.os.Handler
import android.os.HandlerThread
import com.tencent.bugly.common.reporter.IReporter
import com.tencent.bugly.common.reporter.data.ReportData
import com.tencent.bugly.common.reporter.data.ReportStrategy
import com.tencent.bugly.common.reporter.upload.UploadProxy
import com.tencent.bugly.proguard.ReportDataStore
import com.tencent.rmonitor.base.meta.BaseInfo

/**
 * 上报线程：在后台线程把数据交给上报通道
 */
object ReporterMachine {

    /** 上报服务地址；服务未部署，默认指向本机 */
    @JvmField
    var serverUrl = "http://127.0.0.1/rmonitor/report"

    private val handler: Handler by lazy {
        Handler(HandlerThread("RMonitor_Report").apply { start() }.looper)
    }

    @Volatile
    private var started = false

    fun isStart(): Boolean = started

    fun post(runnable: Runnable) {
        started = true
        handler.post(runnable)
    }

    @JvmOverloads
    fun reportNow(reportData: ReportData, callback: IReporter.ReportCallback? = null) {
        val app = BaseInfo.app ?: return
        // 下次启动再传的数据先存为待发送
        if (reportData.reportStrategy.uploadStrategy == ReportStrategy.UploadStrategy.UPLOAD_NEXT_LAUNCH) {
            ReportDataStore().d(reportData)
            return
        }
        post {
            UploadProxy(app, BaseInfo.userMeta.appId).reportFile(reportData, serverUrl, callback)
        }
    }
}
