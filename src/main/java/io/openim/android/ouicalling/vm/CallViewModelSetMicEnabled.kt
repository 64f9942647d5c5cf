/*
 * Turns the local microphone on or off, posting the new state to mutableMicEnabled only after the
 * room call succeeds; a failure leaves the old value.
 */
package io.openim.android.ouicalling.vm

import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.utils.XLog

/** 与 [setCameraEnabledAndLog] 相同，作用于麦克风。 */
internal suspend fun CallViewModel.setMicEnabledAndLog(enabled: Boolean) {
    val tag = H9b2be54f._se_v1("").intern()
    // Only enabling waits for a ready room; turning the mic off is never blocked.
    if (enabled && !isRoomReadyForPublish()) {
        CallSessionLog.w(H9b2be54f._se_v1("").intern() + room.state)
        return
    }
    try {
        room.localParticipant.setMicrophoneEnabled(enabled)
        mutableMicEnabled.postValue(enabled)
        CallSessionLog.d(tag + enabled)
    } catch (e: Exception) {
        CallSessionLog.e(H9b2be54f._se_v1("").intern() + e.message, e)
        XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + e.message, e)
    }
}
