/*
 * Changes the room's join mode through the repository, and copies it into the UI state only after
 * that call returns without throwing.
 */
package com.telrotro.app.ui.meeting

import com.telrotro.shybase.repository.MeetingRepository
import kotlinx.coroutines.flow.update

suspend fun setJoinMode(mode: String) {
    val roomNumber = MeetingSession._uiState.value.roomNumber
    MeetingRepository.setJoinMode(roomNumber, mode)
    MeetingSession._uiState.update { it.copy(joinMode = mode) }
}
