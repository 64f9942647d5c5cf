/*
 * String constants for a member's role in a meeting: listener, host or administrator.
 */
package com.telrotro.shybase.model

object MeetingRole {
    const val LISTENER = "LISTENER"  // 听众
    const val HOST = "HOST"          // 主持人
    const val ADMIN = "ADMIN"        // 管理员
}
