/*
 * Immutable state for joining a meeting: by default the user is muted and auto-joining, and
 * neither waiting nor rejected.
 */
package com.telrotro.app.vm

data class MeetingJoinUiState(
    val pageStatus: Int = 1,
    val roomNumber: String = "",
    val title: String = "",
    val startAt: String = "",
    val nickname: String = "",
    val defaultMute: Boolean = true,
    val defaultAutoJoin: Boolean = true,
    val waiting: Boolean = false,
    val rejected: Boolean = false,
)
