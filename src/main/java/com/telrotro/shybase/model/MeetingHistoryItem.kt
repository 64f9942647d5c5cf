package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 会议历史列表项。
 */
@Serializable
data class MeetingHistoryItem(
    val id: Long = 0,
    val roomNumber: String = "",
    val hostUid: String = "",       // 房主 UID
    val title: String = "",
    val name: String = "",
    val status: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val startTime: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val startedAt: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val endedAt: String = "",
    val endReason: String = "",
    val participantCount: Int = 0,      // 会议总参会人数
    val onlineCount: Int = 0,           // 当前在线人数
    @Serializable(with = FlexibleStringSerializer::class) val createdAt: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val updatedAt: String = ""
)
