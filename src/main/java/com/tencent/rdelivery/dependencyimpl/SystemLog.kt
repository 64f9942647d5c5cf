/*
 * Forwards AbsLog calls to android.util.Log, sending each Level to the matching method, from
 * VERBOSE to Log.v through ERROR to Log.e. The tag and message are passed through unchanged.
 */
package com.tencent.rdelivery.dependencyimpl

import android.util.Log

import com.tencent.rdelivery.dependency.AbsLog

class SystemLog : AbsLog() {
    override fun log(tag: String?, logLevel: Level, msg: String?) {
        when (logLevel) {
            Level.VERBOSE -> {
                Log.v(tag, msg)
            }
            Level.DEBUG -> {
                Log.d(tag, msg)
            }
            Level.INFO -> {
                Log.i(tag, msg)
            }
            Level.WARN -> {
                Log.w(tag, msg)
            }
            Level.ERROR -> {
                Log.e(tag, msg)
            }
        }
    }

    /**
     * Uses the same level mapping, but also passes throwable so that Log appends its stack trace
     * to the message.
     */
    override fun log(
        tag: String?,
        logLevel: Level,
        msg: String?,
        throwable: Throwable?
    ) {
        when (logLevel) {
            Level.VERBOSE -> {
                Log.v(tag, msg, throwable)
            }
            Level.DEBUG -> {
                Log.d(tag, msg, throwable)
            }
            Level.INFO -> {
                Log.i(tag, msg, throwable)
            }
            Level.WARN -> {
                Log.w(tag, msg, throwable)
            }
            Level.ERROR -> {
                Log.e(tag, msg, throwable)
            }
        }

    }
}
