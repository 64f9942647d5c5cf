/*
 * Logs startup milestones with their offset from one process anchor time, read from the monotonic
 * elapsedRealtime clock. markProcessAnchor has to run before the milestones for their offsets to
 * mean anything; until then every logged offset is 0. measure times a block and logs both the
 * anchor offset and the block's own duration, while the phase overloads log a named point with
 * optional extra text.
 */
package io.openim.android.ouicore.startup

import android.os.SystemClock

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouicore.utils.XLog

/** 轻量启动链路计时。 */
object StartupTrace {

    private const val TAG = ""

    /**
     * Volatile so that an anchor written on one thread is seen by readers on other threads; 0
     * means not yet anchored.
     */
    @Volatile
    private var anchorMs: Long = 0L

    /** 里程碑距锚点的毫秒数；未锚定返回 0。 */
    fun elapsedSinceAnchorMs(): Long =
        if (anchorMs == 0L) 0L else SystemClock.elapsedRealtime() - anchorMs

    fun markProcessAnchor() {
        // Only the first call sets the anchor; later calls keep the original time.
        if (anchorMs == 0L) {
            anchorMs = SystemClock.elapsedRealtime()
        }
    }

    fun <T> measure(phase: String, block: () -> T): T {
        val start = SystemClock.elapsedRealtime()
        try {
            return block()
        } finally {
            val cost = SystemClock.elapsedRealtime() - start
            XLog.i(
                H9b2be54f._se_v1("").intern(),
                H9b2be54f._se_v1("").intern() + elapsedSinceAnchorMs() + H9b2be54f._se_v1("").intern() +
                    phase + H9b2be54f._se_v1("").intern() + cost + H9b2be54f._se_v1("").intern(),
            )
        }
    }

    fun phase(phase: String) {
        XLog.i(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + elapsedSinceAnchorMs() + H9b2be54f._se_v1("").intern() + phase,
        )
    }

    fun phase(phase: String, extra: String) {
        XLog.i(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern() + elapsedSinceAnchorMs() + H9b2be54f._se_v1("").intern() +
                phase + H9b2be54f._se_v1("").intern() + extra,
        )
    }
}
