package com.telrotro.app.ui.meeting

import com.telrotro.shybase.repository.MeetingRepository

/** 将 [memberId] 踢出房间。 */
internal suspend fun kick(memberId: Long) =
    MeetingRepository.kick(MeetingSession._uiState.value.roomNumber, memberId)
