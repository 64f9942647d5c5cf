/*
 * Logs at five priorities through logLocal, which writes to Timber while isDebug is set. Outside
 * debug mode, and for errors that carry a throwable, logLocal also passes the entry to
 * reportRemote. reportRemote forwards it to the registered XLogRemoteReporter only when remote
 * reporting is enabled and a reporter is set. A thread-local flag stops a report made from inside
 * the reporter from recursing. On first access, a DebugTree is planted if no tree exists yet.
 */
package io.openim.android.ouicore.utils

import android.util.Log

import apkmanager.stringen.v1.StringDecoder

import io.openim.android.ouicore.ex.logErrorStackTrace
import io.openim.android.ouicore.exception.LogReportException

import timber.log.Timber

import kotlin.jvm.Volatile

object XLog {
    private const val TAG = ""
    /**
     * Defaults to true, so until setDebug(false) every entry goes to Timber and only errors with a
     * throwable reach the reporter.
     */
    private var isDebug = true

    /**
     * Volatile so that a setter called on one thread is seen by loggers running on other threads.
     */
    @Volatile
    private var remoteReportEnabled = false

    @Volatile
    private var remoteReporter: XLogRemoteReporter? = null

    /**
     * Per-thread re-entry guard: true while this thread is inside reporter.report.
     */
    private val reportingRemote = ThreadLocal.withInitial { false }

    init {
        // Timber 在未调用 plant 前不会输出；业务侧可自行 Timber.plant 追加 Tree
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }

    private fun logLocal(
        priority: Int, tag: String?, message: String?, throwable: Throwable?
    ) {
        // A null tag is replaced with a StringDecoder string, so Timber.tag always receives a
        // non-null value.
        val safeTag = tag ?: StringDecoder._se_v1("").intern()
        if (isDebug) {
            // Because the args array is empty, Timber does not format the message, so a '%' in it
            // is logged as is.
            val args = emptyArray<Any>()
            when (priority) {
                Log.VERBOSE -> Timber.tag(safeTag).let {
                    if (throwable != null) it.v(throwable, message, *args) else it.v(message, *args)
                }

                Log.DEBUG -> Timber.tag(safeTag).let {
                    if (throwable != null) it.d(throwable, message, *args) else it.d(message, *args)
                }

                Log.INFO -> Timber.tag(safeTag).let {
                    if (throwable != null) it.i(throwable, message, *args) else it.i(message, *args)
                }

                Log.WARN -> Timber.tag(safeTag).let {
                    if (throwable != null) it.w(throwable, message, *args) else it.w(message, *args)
                }

                Log.ERROR -> Timber.tag(safeTag).let {
                    if (throwable != null) it.e(throwable, message, *args) else it.e(message, *args)
                }
            }
        }
        // For example, with debug on, e(tag, msg) is only logged locally, while e(tag, msg, tr) is
        // logged and reported. With debug off, nothing is written locally and every call is
        // reported.
        if (!isDebug || (priority == Log.ERROR && throwable != null)) {
            reportRemote(priority, safeTag, message, throwable)
        }
    }

    private fun reportRemote(
        priority: Int, tag: String?, message: String?, throwable: Throwable?
    ) {
        if (!remoteReportEnabled) return
        // Without this check, a reporter that logs through XLog on the same thread would call back
        // into reportRemote without end.
        if (reportingRemote.get() == true) return
        // The reporter is read once into a local, so a concurrent setRemoteReporter(null) cannot
        // clear it between the check and the call.
        val reporter = remoteReporter ?: return
        reportingRemote.set(true)
        // Any exception from the reporter is swallowed so logging never throws to the caller. The
        // finally block clears the guard on both paths.
        try {
            reporter.report(priority, tag, message, throwable)
        } catch (_: Exception) {
        } finally {
            reportingRemote.set(false)
        }
    }

    fun d(msg: String?) {
        logLocal(Log.DEBUG, StringDecoder._se_v1("").intern(), msg, null)
    }

    fun d(tag: String?, msg: String?) {
        logLocal(Log.DEBUG, tag, msg, null)
    }

    fun e(msg: String?) {
        logLocal(Log.ERROR, StringDecoder._se_v1("").intern(), msg, null)
    }

    fun e(tag: String?, msg: String?) {
        logLocal(Log.ERROR, tag, msg, null)
    }

    fun e(tag: String?, msg: String?, tr: Throwable?) {
        logLocal(Log.ERROR, tag, msg, tr)
    }

    fun e(msg: String?, tr: Throwable?) {
        logLocal(Log.ERROR, StringDecoder._se_v1("").intern(), msg, tr)
    }

    fun e(throwable: Throwable) {
        // throwable.message may be null; it is passed on unchanged and the throwable still causes
        // a report.
        logLocal(Log.ERROR, StringDecoder._se_v1("").intern(), throwable.message, throwable)
    }

    /**
     * Does nothing outside debug mode or for null or empty tips. Otherwise it logs the stack of a
     * new Exception, so the log shows where this was called from.
     */
    fun eToastCallStackForDebug(tips: String?) {
        if (!isDebug) return
        if (!tips.isNullOrEmpty()) {
            // Tips containing the first StringDecoder string are ignored; the rest are logged only
            // if they also lack the second.
            if (tips.contains(StringDecoder._se_v1("").intern())) return
            if (!tips.contains(StringDecoder._se_v1("").intern())) {
                Exception(StringDecoder._se_v1("").intern())
                    .logErrorStackTrace(StringDecoder._se_v1("").intern() + tips)
            }
        }
    }

    fun i(msg: String?) {
        logLocal(Log.INFO, StringDecoder._se_v1("").intern(), msg, null)
    }

    fun i(tag: String?, msg: String?) {
        logLocal(Log.INFO, tag, msg, null)
    }

    fun isDebug(): Boolean = isDebug

    fun setDebug(isDebug: Boolean) {
        XLog.isDebug = isDebug
    }

    /**
     * 将 [message] 输出到 logcat（Timber 本地树），**不会**进入「日志上报并发送」远程链路。
     */
    fun logToLogcat(tag: String, message: String) {
        // Logs at verbose level regardless of isDebug, since it does not go through logLocal.
        Timber.tag(tag).v(message)
    }

    /**
     * 打开后，写日志的同时若配置了 [setRemoteReporter]，会调用上报实现（由接入方决定是否上传）。
     */
    fun setRemoteReportEnabled(enabled: Boolean) {
        remoteReportEnabled = enabled
    }

    /**
     * Returns true only when the flag is on and a reporter is set; reportRemote needs both.
     */
    fun isRemoteReportEnabled(): Boolean = remoteReportEnabled && remoteReporter != null

    fun setRemoteReporter(reporter: XLogRemoteReporter?) {
        remoteReporter = reporter
    }

    /**
     * Error 级别的上报：由 [LogReportException.of] 构造异常，通过 [e] 统一走本地 Timber + 远程 reporter。
     *
     * [cause] 可选透传原始异常。
     */
    @JvmOverloads
    fun reportE(
        tag: String,
        message: String,
        cause: Throwable? = null,
        category: String? = null,
        apiRequestLog: String? = null,
        apiResponseLog: String? = null,
    ) {
        val throwable = LogReportException.of(
            tag = tag,
            message = message,
            cause = cause,
            category = category,
            apiRequestLog = apiRequestLog,
            apiResponseLog = apiResponseLog,
        )
        // The throwable built here is never null, so this call is reported even in debug mode, as
        // long as remote reporting is on.
        e(tag, message, throwable)
    }

    fun v(msg: String?) {
        logLocal(Log.VERBOSE, StringDecoder._se_v1("").intern(), msg, null)
    }

    fun v(tag: String?, msg: String?) {
        logLocal(Log.VERBOSE, tag, msg, null)
    }

    fun w(msg: String?) {
        logLocal(Log.WARN, StringDecoder._se_v1("").intern(), msg, null)
    }

    fun w(tag: String?, msg: String?) {
        logLocal(Log.WARN, tag, msg, null)
    }
}
