package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 会议房间
 */
@Serializable
data class MeetingRoom(
    val id: Long = 0,
    val roomNumber: String = "",
    val hostUid: String = "",       // 房主 UID
    val title: String = "",
    val name: String = "",
    val status: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val startTime: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val startAt: String = "",
    val link: String = "",
    val joinMode: String = "",
)
