/*
 * Forwards an error report to XLog, attaching any request and response logs that ApiCallLogStore
 * finds for the given cause. The shorter overloads pass null for the missing cause and category,
 * so with no cause both logs are null.
 */
package com.telrotro.shybase.bugly

import com.telrotro.shybase.net.classic.ApiCallLogStore
import io.openim.android.ouicore.utils.XLog

/**
 * API 请求/响应日志上报。
 */
object ApiLogReport {

    @JvmStatic
    fun report(tag: String, message: String) {
        report(tag = tag, message = message, cause = null, category = null)
    }

    @JvmStatic
    fun report(tag: String, message: String, cause: Throwable?) {
        report(tag = tag, message = message, cause = cause, category = null)
    }

    @JvmStatic
    fun report(tag: String, message: String, cause: Throwable?, category: String?) {
        val cached = ApiCallLogStore.findIn(cause)
        // 附带异常关联的请求/响应日志交给 XLog 上报
        XLog.reportE(tag, message, cause, category, cached?.requestLog, cached?.responseLog)
    }
}
