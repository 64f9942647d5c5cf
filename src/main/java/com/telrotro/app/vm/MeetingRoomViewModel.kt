/*
 * Gives the meeting UI its state and actions by forwarding every property and call to the
 * MeetingSession object, so the ViewModel itself keeps only references into the session. The
 * screen observes uiState, toast and finished, which belong to the session, while action methods
 * pass through unchanged. start packs its nine arguments into a MeetingJoinParams before handing
 * it over.
 */
package com.telrotro.app.vm

import android.app.Application
import com.telrotro.app.ui.meeting.MeetingJoinParams
import com.telrotro.app.ui.meeting.MeetingSession
import com.telrotro.shybase.model.MeetingHandRequest
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.StateFlow

/** 会议房间 ViewModel，所有操作委托给 MeetingSession 单例 */
class MeetingRoomViewModel : BaseViewModel() {
    /**
     * Taken from the session once at construction, so a ViewModel created again for the same
     * screen observes the same flow and event sources as before.
     */
    val uiState: StateFlow<MeetingRoomUiState> = MeetingSession.uiState
    val toast: SingleLiveEvent<String> = MeetingSession.toast
    val finished: SingleLiveEvent<String> = MeetingSession.finished

    fun isHostOrAdmin() = MeetingSession.isHostOrAdmin()
    /**
     * A getter rather than a stored value, so each read returns the session's id at that moment.
     */
    val selfMemberId get() = MeetingSession.selfMemberId

    fun attach(app: Application) = MeetingSession.attach(app)

    /**
     * Arguments go to MeetingJoinParams positionally, so reordering the parameters, several of
     * them Strings, would still compile but send values such as the tokens into the wrong fields.
     */
    fun start(
        title: String,
        startAt: String,
        roomNumber: String,
        role: String,
        meetingToken: String,
        livekitUrl: String,
        livekitToken: String,
        memberId: Long,
        publishMic: Boolean,
    ) = MeetingSession.start(
        MeetingJoinParams(
            title,
            startAt,
            roomNumber,
            role,
            meetingToken,
            livekitUrl,
            livekitToken,
            memberId,
            publishMic
        )
    )

    fun toggleMic() = MeetingSession.toggleMic()
    fun toggleSpeaker() = MeetingSession.toggleSpeaker()
    fun raiseHand() = MeetingSession.raiseHand()
    fun forceMute(memberId: Long) = MeetingSession.forceMute(memberId)
    fun approveHand(request: MeetingHandRequest, approve: Boolean) =
        MeetingSession.approveHand(request, approve)

    fun setJoinMode(mode: String) = MeetingSession.setJoinMode(mode)
    fun approveJoin(memberId: Long, approve: Boolean) =
        MeetingSession.approveJoin(memberId, approve)

    fun kick(memberId: Long) = MeetingSession.kick(memberId)
    fun setAdmin(memberId: Long, isAdmin: Boolean) = MeetingSession.setAdmin(memberId, isAdmin)
    fun muteAll() = MeetingSession.muteAll()
    fun endMeeting() = MeetingSession.endMeeting()
    fun leave(reason: String = "") = MeetingSession.leave(reason)
    fun refreshFromServer() = MeetingSession.refreshFromServer()

    // ViewModel 销毁时释放会话；最小化时跳过释放，让会话在后台继续维持。
    override fun onCleared() {
        if (!MeetingSession.minimized) MeetingSession.release()
        super.onCleared()
    }
}
