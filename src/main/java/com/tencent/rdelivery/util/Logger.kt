/*
 * Sends each log call to the IRLog in log at the same level, and to android.util.Log when log is
 * null. Because log is a public var, setting or clearing it redirects every later call. Only
 * logInfo and logDebug take a doPrint flag, which drops the message before either target is used.
 */
package com.tencent.rdelivery.util

import android.util.Log
import com.tencent.raft.standard.log.IRLog

class Logger(
    var log: IRLog? = null
) {

    fun logError(tag: String?, msg: String?) {
        // Every method repeats this pattern, so a configured IRLog replaces platform logging
        // rather than adding to it.
        log?.e(tag, msg) ?: Log.e(tag, msg)
    }

    fun logErrorThrowable(tag: String?, msg: String?, throwable: Throwable?) {
        log?.e(tag, msg, throwable) ?: Log.e(tag, msg, throwable)
    }

    fun logWarn(tag: String?, msg: String?) {
        log?.w(tag, msg) ?: Log.w(tag, msg)
    }

    fun logWarnThrowable(tag: String?, msg: String?, throwable: Throwable?) {
        log?.w(tag, msg, throwable) ?: Log.w(tag, msg, throwable)
    }

    /**
     * A false doPrint skips both the IRLog and the platform call; callers pass settings such as
     * enableDetailLog here.
     */
    fun logInfo(tag: String?, msg: String?, doPrint: Boolean = true) {
        if (!doPrint) {
            return
        }
        log?.i(tag, msg) ?: Log.i(tag, msg)
    }

    fun logInfoThrowable(tag: String?, msg: String?, throwable: Throwable?) {
        log?.i(tag, msg, throwable) ?: Log.i(tag, msg, throwable)
    }

    fun logDebug(tag: String?, msg: String?, doPrint: Boolean = true) {
        if (!doPrint) {
            return
        }
        log?.d(tag, msg) ?: Log.d(tag, msg)
    }

    fun logDebugThrowable(tag: String?, msg: String?, throwable: Throwable?) {
        log?.d(tag, msg, throwable) ?: Log.d(tag, msg, throwable)
    }

    /**
     * Short alias that always logs, because doPrint keeps its default of true.
     */
    fun d(tag: String?, msg: String?) = logDebug(tag, msg)

    fun logVerbose(tag: String?, msg: String?) {
        log?.v(tag, msg) ?: Log.v(tag, msg)
    }

    fun logVerboseThrowable(tag: String?, msg: String?, throwable: Throwable?) {
        log?.v(tag, msg, throwable) ?: Log.v(tag, msg, throwable)
    }

}
