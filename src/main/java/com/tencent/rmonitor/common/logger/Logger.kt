package com.tencent.rmonitor.common.logger

import android.util.Log

/**
 * RMonitor 日志：第一个参数为 tag，其余参数拼接为内容；低于当前级别的日志不输出
 */
object Logger {

    @JvmField
    var verbos = false

    @JvmField
    var debug = false

    var logLevel: LogState = LogState.INFO
        set(value) {
            field = value
            verbos = value.value >= LogState.VERBOS.value
            debug = value.value >= LogState.DEBUG.value
        }

    val intLevel: Int
        get() = logLevel.value

    fun resetLogLevel(level: Int) {
        LogState.values().firstOrNull { it.value == level }?.let { logLevel = it }
    }

    private fun log(level: LogState, args: Array<out String?>) {
        if (logLevel.value < level.value || args.isEmpty()) {
            return
        }
        val tag = args[0] ?: ""
        val msg = args.drop(1).joinToString("")
        when (level) {
            LogState.VERBOS -> Log.v(tag, msg)
            LogState.DEBUG -> Log.d(tag, msg)
            LogState.INFO -> Log.i(tag, msg)
            LogState.WARN -> Log.w(tag, msg)
            else -> Log.e(tag, msg)
        }
    }

    fun v(vararg args: String?) = log(LogState.VERBOS, args)

    fun d(vararg args: String?) = log(LogState.DEBUG, args)

    fun i(vararg args: String?) = log(LogState.INFO, args)

    fun w(vararg args: String?) = log(LogState.WARN, args)

    fun e(vararg args: String?) = log(LogState.ERROR, args)

    fun exception(tag: String?, t: Throwable?) = exception(tag, "", t)

    fun exception(tag: String?, msg: String?, t: Throwable?) {
        log(LogState.ERROR, arrayOf(tag, msg, "\n", getThrowableMessage(t)))
    }

    fun getThrowableMessage(t: Throwable?): String = Log.getStackTraceString(t)
}
