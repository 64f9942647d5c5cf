package com.telrotro.app.ui.meeting

import com.telrotro.shybase.repository.MeetingRepository

/** 强制将 [memberId] 静音。 */
internal suspend fun forceMute(memberId: Long) =
    MeetingRepository.forceMute(MeetingSession._uiState.value.roomNumber, memberId)
