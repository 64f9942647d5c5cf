package com.telrotro.app.ui.meeting

/** 进入会议房间所需的参数。 */
data class MeetingJoinParams(
    val title: String,
    val startAt: String,
    val roomNumber: String,
    val role: String,
    val meetingToken: String,
    val livekitUrl: String,
    val livekitToken: String,
    val memberId: Long,
    val publishMic: Boolean,
)
