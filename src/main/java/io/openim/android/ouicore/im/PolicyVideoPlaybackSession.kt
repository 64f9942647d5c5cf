/*
 * Holds one process-wide playback snapshot keyed by trimmed URL; each update replaces it, get
 * returns it only for a matching URL, and synchronized methods serialize access.
 */
package io.openim.android.ouicore.im

object PolicyVideoPlaybackSession {

    data class Snapshot(val url: String, val positionMs: Long, val shouldPlay: Boolean)

    @Volatile
    private var snapshot: Snapshot? = null

    @Synchronized
    fun update(url: String?, positionMs: Long, shouldPlay: Boolean = true) {
        val key = url?.trim().orEmpty()
        // A null or blank URL leaves any earlier snapshot untouched.
        if (key.isEmpty()) return
        // Negative positions clamp to zero, so -500 is stored as 0.
        snapshot = Snapshot(key, positionMs.coerceAtLeast(0L), shouldPlay)
    }

    @Synchronized
    fun get(url: String?): Snapshot? {
        val key = url?.trim().orEmpty()
        val current = snapshot ?: return null
        if (key.isEmpty() || current.url != key) return null
        return current
    }

    @Synchronized
    fun clear(url: String? = null) {
        // A null URL always clears; otherwise only a matching trimmed URL does.
        if (url != null && snapshot?.url != url.trim()) return
        snapshot = null
    }
}
