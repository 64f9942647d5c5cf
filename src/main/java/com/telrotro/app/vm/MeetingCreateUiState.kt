/*
 * Meeting-creation form state, where the start time defaults to the moment this state is built.
 */
package com.telrotro.app.vm

data class MeetingCreateUiState(
    val title: String = "",
    val startAtMillis: Long = System.currentTimeMillis(),
    val defaultMute: Boolean = true,
    val defaultAutoJoin: Boolean = true,
    val submitting: Boolean = false,
)
