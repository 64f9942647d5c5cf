package io.openim.android.ouicore.im

import io.openim.android.ouicore.vm.PreviewMediaVM

/** Holds a preview media list and start index for a one-time handoff; [take] clears it. */
object PreviewMediaSession {
    class Snapshot(
        val list: List<PreviewMediaVM.MediaData>,
        val index: Int,
    )

    @Volatile
    private var snapshot: Snapshot? = null

    @Synchronized
    fun offer(
        list: List<PreviewMediaVM.MediaData>,
        index: Int,
    ) {
        snapshot = Snapshot(list, index)
    }

    @Synchronized
    fun take(): Snapshot? {
        val snap = snapshot
        snapshot = null
        return snap
    }
}
