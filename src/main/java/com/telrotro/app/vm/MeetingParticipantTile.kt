package com.telrotro.app.vm

/** 会议房间参会者格子（纯状态容器）。 */
data class MeetingParticipantTile(
    val memberId: Long,
    /** 展示名。 */
    val name: String,
    val isSelf: Boolean,
    val isHost: Boolean,
    /** 当前是否在说话。 */
    val speaking: Boolean,
    /** 该参会者的麦克风是否开启。 */
    val micEnabled: Boolean,
)
