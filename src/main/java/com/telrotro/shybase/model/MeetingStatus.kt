/*
 * String constants for a meeting's states: preparing, active or ended.
 */
package com.telrotro.shybase.model

object MeetingStatus {
    const val PREPARING = "PREPARING"  // 准备中
    const val ACTIVE = "ACTIVE"        // 会议中
    const val ENDED = "ENDED"          // 已结束
}
