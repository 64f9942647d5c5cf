/*
 * Groups a meeting's room, members, hand requests and join requests into one serializable result.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates any missing field.
 */
@Serializable
data class MeetingInfoResult(
    val room: MeetingRoom = MeetingRoom(),
    val members: List<MeetingMember> = emptyList(),
    val handRequests: List<MeetingHandRequest> = emptyList(),
    val joinRequests: List<MeetingMember> = emptyList()
)
