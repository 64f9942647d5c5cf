/*
 * Immutable snapshot of what the meeting room screen shows: room details, local mic and speaker
 * flags, member, participant, hand-raise and join-request lists, and connection status.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.model.MeetingHandRequest
import com.telrotro.shybase.model.MeetingMember

/**
 * Defaults describe a disconnected room with one member, mic off and speaker on, while role and
 * joinMode take interned StringDecoder results.
 */
data class MeetingRoomUiState(
    val title: String = "",
    val startAt: String = "",
    val roomNumber: String = "",
    val role: String = StringDecoder._se_v1("").intern(),
    val memberCount: Int = 1,
    val micEnabled: Boolean = false,
    val speakerOn: Boolean = true,
    val joinMode: String = StringDecoder._se_v1("").intern(),
    val members: List<MeetingMember> = emptyList(),
    val participants: List<MeetingParticipantTile> = emptyList(),
    val handRequests: List<MeetingHandRequest> = emptyList(),
    val handRaised: Boolean = false,
    val speakGranted: Boolean = false,
    val joinRequests: List<MeetingMember> = emptyList(),
    val connected: Boolean = false,
)
