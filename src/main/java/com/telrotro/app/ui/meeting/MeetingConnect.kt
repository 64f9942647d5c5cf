/*
 * Hooks the controller's event and reconnect callbacks into MeetingSession, connects to LiveKit
 * only when URL and token are both non-blank, then loads details once and starts polling.
 */
package com.telrotro.app.ui.meeting

import apkmanager.stringen.v1.StringDecoder
import kotlinx.coroutines.flow.update

/**
 * 进入房间后的 LiveKit 接入:设置回调 → 连接 → 拉一次详情 → 开始轮询。
 */
internal suspend fun connectMeeting(params: MeetingJoinParams) {
    // Without a controller the function returns before any callback, fetch or polling is set up.
    val c = MeetingSession.controller ?: return
    c.meetingEventListener = { data -> MeetingSession.onMeetingData(data) }
    c.meetingReconnectListener = { MeetingSession.launch(false) { MeetingSession.refreshInfo() } }

    if (params.livekitUrl.isNotBlank() && params.livekitToken.isNotBlank()) {
        // 仅在地址与 token 都有效时连接;是否推流取决于 publishMic 与角色
        val canPublish = params.publishMic && params.role != StringDecoder._se_v1("").intern()
        c.connect(params.livekitUrl, params.livekitToken, canPublish)
        MeetingSession._uiState.update {
            it.copy(speakerOn = c.isSpeakerOn(), connected = true)
        }
    }
    // Runs even when connecting was skipped.
    MeetingSession.refreshInfo()
    MeetingSession.startPolling()
}
