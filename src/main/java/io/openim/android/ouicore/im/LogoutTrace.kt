/*
 * Logs the timing of one logout sequence: begin stamps a start time, and each phase logs the
 * milliseconds since the previous phase and since begin.
 */
package io.openim.android.ouicore.im

import android.os.SystemClock

import apkmanager.stringen.v1.StringDecoder

import io.openim.android.ouicore.utils.XLog

/**
 * 单轮退出链路的打点日志（[elapsedRealtime](android.os.SystemClock.elapsedRealtime) 距上一阶段及起点的耗时）。
 */
object LogoutTrace {
    private const val TAG = "LogoutTrace"

    @Volatile private var startedAt: Long = 0L
    @Volatile private var lastAt: Long = 0L

    /** 开始一轮打点计时 */
    fun begin(source: String) {
        val now = SystemClock.elapsedRealtime()
        startedAt = now
        lastAt = now
        XLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + source)
    }

    fun phase(name: String, extra: String = "") {
        val now = SystemClock.elapsedRealtime()
        val started = startedAt
        val separator = StringDecoder._se_v1("").intern()
        val prefix = StringDecoder._se_v1("").intern()
        val tag = StringDecoder._se_v1("").intern()
        // A startedAt of 0 means begin never ran, so only the name and extra are logged with a
        // marker and lastAt is left untouched.
        if (started == 0L) {
            XLog.i(tag, "$prefix$name$separator$extra (no begin)")
            return
        }
        // Example: begin at 1000, then phases at 1200 and 1500 log step=200 total=200, then
        // step=300 total=500.
        val step = now - lastAt
        val total = now - started
        lastAt = now
        val extraPart = if (extra.isBlank()) "" else "$separator$extra"
        XLog.i(tag, "$prefix$name step=${step}ms total=$total$extraPart")
    }
}
