/*
 * Adapts RemoteLogService to Bugly custom logs and does nothing until setEnabled(true) is called.
 * Each entry point filters content through SensitiveInfoFilter before passing it on. Error and
 * network logs are also written at error level and actively reported through BuglyCatchReporter.
 * Network logs additionally pull a business code and message out of the filtered text and split it
 * into request and response parts.
 */
package com.telrotro.shybase.bugly

import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.shybase.net.classic.ApiCallLogStore
import com.telrotro.shybase.net.log.RemoteLogService
import com.tencent.bugly.library.BuglyCustomLog
import io.openim.android.ouicore.exception.LogReportException

/**
 * 远程日志适配（[RemoteLogService] → Bugly 自定义日志）。
 */
object BuglyRemoteLogService : RemoteLogService {

    /**
     * Volatile so a change made by setEnabled is seen by logging calls on other threads.
     */
    @Volatile
    private var enabled = false
    private val BUSINESS_CODE_REGEX = Regex(H9b2be54f._se_v1("").intern())
    private val BUSINESS_MSG_REGEX = Regex(H9b2be54f._se_v1("").intern())

    override fun log(level: String, content: String) {
        if (!enabled) return
        BuglyCustomLog.i(level, SensitiveInfoFilter.filter(content))
    }

    override fun logError(tag: String, content: String) {
        if (!enabled) return
        val safeContent = SensitiveInfoFilter.filter(content)
        BuglyCustomLog.e(tag, safeContent)
        BuglyCatchReporter.report(
            tag,
            H9b2be54f._se_v1("").intern(),
            null,
            H9b2be54f._se_v1("").intern(),
            safeContent
        )
    }

    override fun logNetwork(tag: String, content: String) {
        if (!enabled) return
        val safeContent = SensitiveInfoFilter.filter(content)
        BuglyCustomLog.e(tag, safeContent)
        val code = BUSINESS_CODE_REGEX.find(safeContent)?.groupValues?.getOrNull(1)
        val errMsg = BUSINESS_MSG_REGEX.find(safeContent)?.groupValues?.getOrNull(1)
        // Group 1 of each regex supplies the code and message. A blank code, or one equal to a
        // fixed value, gets a fixed message instead.
        val bizInfo = if (!code.isNullOrBlank() && code != H9b2be54f._se_v1("").intern()) {
            H9b2be54f._se_v1("").intern() + code + H9b2be54f._se_v1("").intern() + errMsg
        } else {
            H9b2be54f._se_v1("").intern()
        }
        val exception = LogReportException.of(
            tag = tag,
            message = bizInfo,
            category = H9b2be54f._se_v1("").intern(),
            apiRequestLog = ApiCallLogStore.splitMergedLog(safeContent).first,
            apiResponseLog = ApiCallLogStore.splitMergedLog(safeContent).second
        )
        BuglyCatchReporter.report(exception, H9b2be54f._se_v1("").intern() + safeContent)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
