/*
 * Binds one remote participant's video to a texture renderer through the calling view model, then
 * reports success with a toast and two log lines tagged with index.
 */
package io.openim.android.ouicalling.vm

import apkmanager.stringen.v1.StringDecoder
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.participant.Participant
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.utils.showToast
import io.openim.android.ouicore.utils.XLog

class ConnectToRoomRemoteVideo(
    private val vm: CallingVM,
    private val remoteSpeakerVideoView: TextureViewRenderer,
    private val participant: Participant,
    private val index: Int
) {
    /**
     * Suspends while binding, which runs in vm.scope; the toast and logs only follow once the bind
     * call returns, and index is formatted into the string resource and appended to both logs.
     */
    suspend fun run() {
        vm.callViewModel.bindRemoteViewRenderer(
            remoteSpeakerVideoView,
            participant,
            vm.scope
        )
        showToast(BaseApp.inst().getString(io.openim.android.ouicalling.R.string.calling_remote_video_subscribe_ok_fmt, index))
        XLog.e(StringDecoder._se_v1(""), StringDecoder._se_v1("") + index)
        CallSessionLog.w(StringDecoder._se_v1("") + index)
    }
}
