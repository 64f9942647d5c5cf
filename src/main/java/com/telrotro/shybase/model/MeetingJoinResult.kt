/*
 * Serializable result of joining a meeting, carrying the member, room status, LiveKit URL and
 * token, and a meeting token; all fields have defaults for when they are absent.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class MeetingJoinResult(
    val member: MeetingMember = MeetingMember(),
    val roomStatus: String = "",
    val livekitUrl: String = "",
    val livekitToken: String = "",
    val meetingToken: String = ""
)
