/*
 * Wraps an optional caller callback for one report upload. Each result is forwarded to that
 * callback first. On failure or success, the report's files are checked for deletion and
 * UploadListenerMng is told the outcome by plugin name and client identity.
 */
package com.tencent.bugly.common.reporter.upload

import com.tencent.bugly.common.reporter.IReporter
import com.tencent.bugly.common.reporter.data.ReportData

class UploadCallback(
    val reportData: ReportData,
    val callback: IReporter.ReportCallback?,
) : IReporter.ReportCallback {

    override fun onBlocked(dbId: Int) {
        callback?.onBlocked(dbId)
    }

    override fun onCached() {
        callback?.onCached()
    }

    override fun onFailure(
        errorCode: Int,
        errorMsg: String,
        dbId: Int,
        contentLength: Int
    ) {
        callback?.onFailure(errorCode, errorMsg, dbId, contentLength)
        // This passes false here and true on success, so checkAndDelFiles sees which outcome
        // occurred.
        reportData.checkAndDelFiles(false)
        // 上报失败的更新
        UploadListenerMng.notifyFailure(reportData.getPluginName(), reportData.getClientIdentify())
    }

    override fun onSuccess(dbId: Int, contentLength: Int) {
        callback?.onSuccess(dbId, contentLength)
        reportData.checkAndDelFiles(true)
        // 上报成功的更新
        UploadListenerMng.notifySuccess(reportData.getPluginName(), reportData.getClientIdentify())
    }
}
