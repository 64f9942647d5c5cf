/*
 * Turns the local camera on or off, posting the new state to mutableCameraEnabled only after the
 * room call succeeds, and logging every outcome.
 */
package io.openim.android.ouicalling.vm

import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.utils.XLog

/** 房间尚未就绪时跳过开启摄像头；切换失败只记录日志。 */
internal suspend fun CallViewModel.setCameraEnabledAndLog(enabled: Boolean) {
    val tag = H9b2be54f._se_v1("").intern()
    // Disabling always goes through, even before the room is ready; only enabling is gated.
    if (enabled && !isRoomReadyForPublish()) {
        CallSessionLog.w(H9b2be54f._se_v1("").intern() + room.state)
        return
    }
    try {
        room.localParticipant.setCameraEnabled(enabled)
        mutableCameraEnabled.postValue(enabled)
        CallSessionLog.d(tag + enabled)
    } catch (e: Exception) {
        CallSessionLog.e(H9b2be54f._se_v1("").intern() + e.message, e)
        XLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + e.message, e)
    }
}
