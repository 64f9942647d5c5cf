/*
 * Collects relative paths for meeting creation, joining, moderation, hand raising and history,
 * plus the name of the meeting token header.
 */
package com.telrotro.shybase.net

/**
 * 会议 API 常量
 */
object MeetingApi {
    const val CREATE = "meeting/create"
    const val JOIN = "meeting/join"
    const val INFO = "meeting/info"
    const val END = "meeting/end"
    const val APPROVE_JOIN = "meeting/approve_join"
    const val KICK = "meeting/kick"
    const val HISTORY = "meeting/history"
    const val MUTE_ALL = "meeting/mute_all"
    const val SET_ADMIN = "meeting/set_admin"
    const val SET_JOIN_MODE = "meeting/set_join_mode"
    const val RAISE_HAND = "meeting/raise_hand"
    const val APPROVE_HAND = "meeting/approve_hand"
    const val FORCE_MUTE = "meeting/force_mute"

    /**
     * A header name, not a path, so unlike the other constants it has no meeting/ prefix.
     */
    const val HEADER_MEETING_TOKEN = "meeting_token"
}
