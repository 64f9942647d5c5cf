/*
 * Sends caught throwables to Bugly as actively reported exceptions. Each tag/message overload
 * wraps its input in a LogReportException, using the request and response logs stored for the
 * cause, and passes it to the throwable overload. That overload builds the extra message from the
 * caller's text, the exception's tag/category block and its own API logs. The ApiCallLogStore
 * entry is added only when the exception carries no logs of its own. Bugly's result and any
 * exception from the call are written to XLog rather than thrown.
 */
package com.telrotro.shybase.bugly

import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.shybase.net.classic.ApiCallLogStore
import com.tencent.bugly.library.Bugly
import io.openim.android.ouicore.exception.LogReportException
import io.openim.android.ouicore.utils.XLog

/**
 * 基于 Bugly [Bugly.handleCatchException] 的主动上报。
 */
object BuglyCatchReporter {

    private fun appendApiCallLog(throwable: Throwable, parts: MutableList<String>) {
        // Skip the store lookup when the exception already carries a request or response log,
        // since appendLogReportMeta has already added those.
        if (throwable is LogReportException &&
            (!throwable.apiRequestLog.isNullOrBlank() || !throwable.apiResponseLog.isNullOrBlank())
        ) {
            return
        }
        val cached = ApiCallLogStore.findIn(throwable) ?: return
        val formatted = cached.formatForReport()
        // The !in check keeps an identical formatted log from appearing twice in the joined
        // message.
        if (formatted.isNotBlank() && formatted !in parts) {
            parts += formatted
        }
    }

    private fun appendLogReportMeta(throwable: Throwable, parts: MutableList<String>) {
        if (throwable !is LogReportException) return
        // Only non-null tag and category go into the map; an empty map becomes null, so
        // buildExtraMsg returns just the prefix.
        val meta = buildMap {
            throwable.tag?.let { put(H9b2be54f._se_v1("").intern(), it) }
            throwable.category?.let { put(H9b2be54f._se_v1("").intern(), it) }
        }.takeIf { it.isNotEmpty() }
        val metaPrefix = H9b2be54f._se_v1("").intern()
        val metaText = buildExtraMsg(metaPrefix, meta)
        // A result equal to the bare prefix means no meta was added, so nothing is appended for
        // it.
        if (metaText.isNotBlank() && metaText != metaPrefix) {
            parts += metaText
        }
        throwable.apiRequestLog?.let { parts += it }
        throwable.apiResponseLog?.let { parts += it }
    }

    private fun resolveExtraMsg(throwable: Throwable, extraMsg: String?): String {
        val parts = mutableListOf<String>()
        if (!extraMsg.isNullOrBlank()) {
            parts += extraMsg
        }
        // Parts end up in this order: caller text, exception meta and its own API logs, then
        // stored API logs.
        appendLogReportMeta(throwable, parts)
        appendApiCallLog(throwable, parts)
        return parts.joinToString(H9b2be54f._se_v1("").intern())
    }

    /**
     * Appends one newline plus key=value line per entry after the prefix, e.g. prefix P with {a=1,
     * b=null} gives "P\na=1\nb=null". A null or empty map returns the prefix unchanged.
     */
    fun buildExtraMsg(prefix: String, extraInfo: Map<String, Any?>?): String {
        if (extraInfo.isNullOrEmpty()) return prefix
        val sb = StringBuilder(prefix)
        extraInfo.forEach { (key, value) ->
            sb.append('\n').append(key).append('=').append(value)
        }
        return sb.toString()
    }

    fun report(tag: String, message: String) {
        report(tag, message, null, null, null, null)
    }

    fun report(tag: String, message: String, cause: Throwable?) {
        report(tag, message, cause, null, null, null)
    }

    fun report(tag: String, message: String, cause: Throwable?, category: String?) {
        report(tag, message, cause, category, null, null)
    }

    fun report(tag: String, message: String, cause: Throwable?, category: String?, extraMsg: String?) {
        report(tag, message, cause, category, extraMsg, null)
    }

    fun report(tag: String, message: String, cause: Throwable?, category: String?, extraMsg: String?, extraData: ByteArray?) {
        val cached = ApiCallLogStore.findIn(cause)
        report(
            LogReportException.of(tag, message, cause, category, cached?.requestLog, cached?.responseLog),
            extraMsg,
            extraData
        )
    }

    fun report(message: String, extraMsg: String? = null, extraData: ByteArray? = null) {
        report(LogReportException(message), extraMsg, extraData)
    }

    fun report(throwable: Throwable, extraMsg: String? = null, extraData: ByteArray? = null) {
        val logTag = H9b2be54f._se_v1("").intern()
        val failPrefix = H9b2be54f._se_v1("").intern()
        val successPrefix = H9b2be54f._se_v1("").intern()
        try {
            // A false return is logged as a warning and true as info. Exceptions from the call are
            // caught and logged, so callers never see a failure.
            val ok = Bugly.handleCatchException(
                Thread.currentThread(),
                throwable,
                resolveExtraMsg(throwable, extraMsg),
                extraData,
                true
            )
            if (!ok) {
                XLog.w(logTag, failPrefix + throwable.javaClass.simpleName)
            } else {
                XLog.i(logTag, successPrefix + throwable.javaClass.simpleName)
            }
        } catch (e: Exception) {
            XLog.w(logTag, H9b2be54f._se_v1("").intern() + e.message)
        }
    }
}
