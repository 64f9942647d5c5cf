/*
 * String constants for a meeting member's states: joining, online, left or kicked.
 */
package com.telrotro.shybase.model

object MeetingMemberStatus {
    const val JOINING = "JOINING"
    const val ONLINE = "ONLINE"
    const val LEFT = "LEFT"          // 离开
    const val KICKED = "KICKED"      // 被踢
}
