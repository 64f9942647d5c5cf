/*
 * Grants or revokes a member's admin role in the current room; no local state is updated here.
 */
package com.telrotro.app.ui.meeting

import com.telrotro.shybase.repository.MeetingRepository

suspend fun setAdmin(memberId: Long, isAdmin: Boolean) {
    val roomNumber = MeetingSession._uiState.value.roomNumber
    MeetingRepository.setAdmin(roomNumber, memberId, isAdmin)
}
