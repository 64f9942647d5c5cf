/*
 * Forwards the app's auth-expired result code to one app-wide callback. Callers pass a result code
 * as an Int or a numeric String, and only code 20101 counts. Calls that follow within 1.5 s of the
 * last notification return true but log nothing and run nothing. The callback set by install
 * always runs later on the main thread, never inline on the calling thread.
 */
package io.openim.android.ouicore.auth

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.utils.XLog

/**
 * Hook for app-level auth-expired handling (e.g. redirect to login).
 */
object AuthExpiredHandler {
    const val AUTH_EXPIRED_CODE = 20101
    private const val MIN_NOTIFY_INTERVAL_MS = 1500L

    @Volatile
    private var handler: (() -> Unit)? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var lastNotifyAt = 0L

    fun install(handler: () -> Unit) {
        this.handler = handler
    }

    fun notifyIfAuthExpired(code: Int, message: String? = null): Boolean {
        if (code != AUTH_EXPIRED_CODE) return false
        val now = SystemClock.elapsedRealtime()
        // At 1000 ms a match notifies; a second match at 2000 ms (gap 1000 < 1500) returns true
        // with no log and no callback.
        if (now - lastNotifyAt < MIN_NOTIFY_INTERVAL_MS) return true
        lastNotifyAt = now
        XLog.w(
            StringDecoder._se_v1(""),
            "${StringDecoder._se_v1("")}$code${StringDecoder._se_v1("")}${message.orEmpty()}"
        )
        // With no handler installed, the code still counts as handled and the throttle window has
        // still started.
        val action = handler ?: return true
        mainHandler.post { action() }
        return true
    }

    fun notifyIfAuthExpired(code: String?, message: String? = null): Boolean {
        // A null or non-numeric code returns false instead of throwing.
        val parsed = code?.toIntOrNull() ?: return false
        return notifyIfAuthExpired(parsed, message)
    }
}
