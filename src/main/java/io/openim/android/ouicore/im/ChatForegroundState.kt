/*
 * Counts open chat screens through paired enter and exit calls and keeps a time-limited
 * history-priority window. beginHistoryPriority opens the window for up to 15 seconds of elapsed
 * realtime. isHistoryPriority reports it and clears it once expired, and exit clears it when no
 * chat remains open.
 */
package io.openim.android.ouicore.im

import android.os.SystemClock

import java.util.concurrent.atomic.AtomicInteger

/**
 * 进程内「有任意聊天页在前台」引用计数。
 */
object ChatForegroundState {

    private val openCount = AtomicInteger(0)

    /** 该时刻之前（SystemClock.elapsedRealtime）视为历史拉取优先。 */
    @Volatile
    private var historyPriorityUntilElapsedMs: Long = 0L

    private const val HISTORY_PRIORITY_MAX_MS = 15_000L

    fun beginHistoryPriority() {
        // elapsedRealtime is monotonic, so wall-clock changes cannot stretch or cut the window.
        historyPriorityUntilElapsedMs = SystemClock.elapsedRealtime() + HISTORY_PRIORITY_MAX_MS
    }

    fun endHistoryPriority() {
        historyPriorityUntilElapsedMs = 0L
    }

    fun enter() {
        openCount.incrementAndGet()
    }

    fun exit() {
        val n = openCount.decrementAndGet()
        // Extra exit calls are clamped to zero so a later enter still marks a chat open.
        if (n < 0) {
            openCount.set(0)
        }
        if (!isChatOpen()) {
            historyPriorityUntilElapsedMs = 0L
        }
    }

    fun isChatOpen(): Boolean = openCount.get() > 0

    fun isHistoryPriority(): Boolean {
        val until = historyPriorityUntilElapsedMs
        if (until <= 0L) return false
        // Expiry is detected lazily here and the deadline reset.
        if (SystemClock.elapsedRealtime() >= until) {
            historyPriorityUntilElapsedMs = 0L
            return false
        }
        return true
    }
}
