package io.openim.android.ouicore.startup

import android.os.SystemClock

import apkmanager.stringen.v1.StringDecoder

import io.openim.android.ouicore.utils.XLog

/**
 * Trace logging for SDK sync, connect/login state and timed sub-phase segments.
 */
object SyncTrace {

    // ---------------------------------------------------------------------------
    // SDK-level sync state
    // ---------------------------------------------------------------------------

    /** [SystemClock.elapsedRealtime] when the current sync started. 0 = unset. */
    @Volatile private var syncAnchorMs: Long = 0L

    /** True if the current sync was a reinstall. */
    @Volatile private var syncReinstalled: Boolean = false

    /** UI-lock span start (elapsedRealtime). 0L = no span in progress. */
    @Volatile private var uiLockAnchorMs: Long = 0L

    /** Last-logged sync progress value; used to rate-limit progress lines. */
    @Volatile private var lastLoggedProgress: Long = -1L

    /**
     * Sub-phase segment start timestamps keyed by caller-defined segment name.
     * Populated by [segmentStart]; consumed by [segmentEnd] to emit elapsed time.
     * Cleared wholesale on each new sync [onSyncStart].
     */
    private val segmentStarts = java.util.concurrent.ConcurrentHashMap<String, Long>()

    /** Progress milestones that always emit a phase line. */
    private val PROGRESS_MILESTONES = longArrayOf()

    /** Returns true when the given progress value should emit a log line. */
    private fun shouldLogProgress(p: Long): Boolean {
        if (p == lastLoggedProgress) return false
        // Always log milestones.
        if (p in PROGRESS_MILESTONES) return true
        // For non-milestone values: only log if it's the first, or if it
        // covers a ≥15% gap from the last logged value.
        if (lastLoggedProgress < 0) return true
        return (p - lastLoggedProgress) >= 15L
    }

    // ---------------------------------------------------------------------------
    // Public scale-phase constants
    // ---------------------------------------------------------------------------

    object ScalePhases {
        const val CONV_UI_LOAD_MORE = ""
        const val CONV_PUBLISH = ""
        const val CONV_CACHE_HIT = ""
        const val CONV_CACHE_SAVE = ""
        const val FRIENDS_PARTIAL = ""
        const val MSG_WINDOW_TRIM = ""
        const val ONLINE_SUBSCRIBE = ""
    }

    // ---------------------------------------------------------------------------
    // Connect / login state
    // ---------------------------------------------------------------------------

    /** True from [markConnecting] until [markConnected], [markLoginSession] or [markConnectFailed]. */
    @Volatile private var connecting: Boolean = false

    /** True from [markLoginSession] until [onSyncFinish], [onSyncFailed] or [markConnectFailed]. */
    @Volatile private var awaitingSyncSettleAfterLogin: Boolean = false

    /** True from [onSyncStart] until [onSyncFinish] / [onSyncFailed]. */
    @Volatile private var sdkSyncInProgress: Boolean = false

    fun isSdkSyncInProgress(): Boolean = sdkSyncInProgress

    /** Marks a connection attempt as in progress. */
    fun markConnecting() {
        connecting = true
    }

    /** SDK connection established. */
    fun markConnected() {
        connecting = false
        phase(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
    }

    /**
     * Marks a login session: the list fetch stays deferred until the sync settles.
     * Cleared on [onSyncFinish] / [onSyncFailed] (or [markConnectFailed]).
     */
    fun markLoginSession() {
        awaitingSyncSettleAfterLogin = true
        connecting = false
        phase(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
    }

    /** Connection failed; clears the connecting and login-settle state. */
    fun markConnectFailed() {
        connecting = false
        awaitingSyncSettleAfterLogin = false
        phase(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
    }

    /**
     * True while the list fetch should be deferred behind connect/sync — union of
     * [connecting], [awaitingSyncSettleAfterLogin], and [sdkSyncInProgress].
     */
    fun shouldDeferListFetch(): Boolean =
        sdkSyncInProgress || connecting || awaitingSyncSettleAfterLogin

    // ---------------------------------------------------------------------------
    // Sync lifecycle
    // ---------------------------------------------------------------------------

    fun onSyncStart(reinstalled: Boolean) {
        syncAnchorMs = SystemClock.elapsedRealtime()
        syncReinstalled = reinstalled
        sdkSyncInProgress = true
        lastLoggedProgress = -1L
        segmentStarts.clear()
        uiLockAnchorMs = 0L
        val message = StringDecoder._se_v1("").intern() + reinstalled
        XLog.i(StringDecoder._se_v1("").intern(), message)
    }

    fun onSyncProgress(progress: Long) {
        if (syncAnchorMs == 0L) return
        val p = progress.coerceIn(0L, 100L)
        if (!shouldLogProgress(p)) return
        lastLoggedProgress = p
        phase("", StringDecoder._se_v1("").intern() + p)
    }

    fun onSyncFinish(reinstalled: Boolean) {
        sdkSyncInProgress = false
        awaitingSyncSettleAfterLogin = false
        if (syncAnchorMs == 0L) {
            XLog.i(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + reinstalled + StringDecoder._se_v1("").intern()
            )
            return
        }
        val dt = elapsedSinceSyncMs()
        XLog.i(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() + dt +
                StringDecoder._se_v1("").intern() + reinstalled +
                StringDecoder._se_v1("").intern() + dt + StringDecoder._se_v1("").intern()
        )
    }

    fun onSyncFailed(reinstalled: Boolean) {
        sdkSyncInProgress = false
        awaitingSyncSettleAfterLogin = false
        if (syncAnchorMs == 0L) {
            XLog.i(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + reinstalled + StringDecoder._se_v1("").intern()
            )
            return
        }
        val dt = elapsedSinceSyncMs()
        XLog.i(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() + dt +
                StringDecoder._se_v1("").intern() + reinstalled +
                StringDecoder._se_v1("").intern() + dt + StringDecoder._se_v1("").intern()
        )
    }

    // ---------------------------------------------------------------------------
    // Low-level trace primitives
    // ---------------------------------------------------------------------------

    /**
     * Logs a phase line, prefixed with the elapsed time since sync start when
     * a sync has started.
     * @param extra optional suffix appended to the phase name.
     */
    fun phase(phase: String, extra: String = "") {
        val line = if (extra.isEmpty()) phase else phase + StringDecoder._se_v1("").intern() + extra
        if (syncAnchorMs == 0L) {
            XLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + line)
            return
        }
        XLog.i(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() + elapsedSinceSyncMs() + StringDecoder._se_v1("").intern() + line
        )
    }

    /** Cumulative ms since the current sync started; 0 if no anchor. */
    fun elapsedSinceSyncMs(): Long {
        if (syncAnchorMs == 0L) return 0L
        return SystemClock.elapsedRealtime() - syncAnchorMs
    }

    /** True once a sync has started. */
    fun isSyncSessionActive(): Boolean = syncAnchorMs != 0L

    /** True if the most recent sync start was a reinstall. */
    fun lastSyncWasReinstalled(): Boolean = syncReinstalled

    /**
     * Open a sub-phase segment; pair it with [segmentEnd] to log the time
     * spent inside it. An already open segment keeps its original start time.
     */
    fun segmentStart(name: String, extra: String = "") {
        val t = SystemClock.elapsedRealtime()
        if (segmentStarts.putIfAbsent(name, t) != null) {
            // Segment was already open; log it with a distinct phase line.
            phase(
                StringDecoder._se_v1("").intern() + name,
                if (extra.isEmpty()) StringDecoder._se_v1("").intern() else extra
            )
            return
        }
        phase(
            StringDecoder._se_v1("").intern() + name,
            if (extra.isEmpty()) StringDecoder._se_v1("").intern() else extra
        )
    }

    /**
     * Close a sub-phase segment opened via [segmentStart] and log its duration.
     * A segment that was never opened is still logged, without a duration.
     */
    fun segmentEnd(name: String, extra: String = "") {
        val start = segmentStarts.remove(name)
        val duration = if (start == null) -1L else SystemClock.elapsedRealtime() - start
        val parts = mutableListOf<String>()
        if (duration >= 0) parts.add(StringDecoder._se_v1("").intern() + duration + StringDecoder._se_v1("").intern())
        if (extra.isNotEmpty()) parts.add(extra)
        val phaseName = StringDecoder._se_v1("").intern() + name
        val joined = parts.joinToString(StringDecoder._se_v1("").intern())
        phase(phaseName, if (joined.isEmpty()) StringDecoder._se_v1("").intern() else joined)
    }

    /**
     * Open a UI-lock span. Records start time in [uiLockAnchorMs]; [onUiLock]
     * with false closes the span and emits the elapsed lock duration as a phase line.
     */
    fun onUiLock(locked: Boolean) {
        if (locked) {
            uiLockAnchorMs = SystemClock.elapsedRealtime()
            phase(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            return
        }
        if (uiLockAnchorMs == 0L) return
        val locked = SystemClock.elapsedRealtime() - uiLockAnchorMs
        uiLockAnchorMs = 0L
        val message = StringDecoder._se_v1("").intern() + locked + StringDecoder._se_v1("").intern()
        phase(StringDecoder._se_v1("").intern(), message)
    }

    private const val TAG = ""
}
