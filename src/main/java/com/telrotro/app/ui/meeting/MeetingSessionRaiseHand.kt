package com.telrotro.app.ui.meeting

import com.telrotro.shybase.repository.MeetingRepository
import kotlinx.coroutines.flow.update

suspend fun raiseHand(roomNumber: String) {
    MeetingRepository.raiseHand(roomNumber, MeetingSession.meetingToken)
    // Immediately show the hand as raised (waiting for the host) unless speaking is already granted or a request was reviewed.
    MeetingSession._uiState.update {
        if (!it.speakGranted && MeetingSession.reviewedRequestId == 0L) {
            it.copy(handRaised = true)
        } else {
            it
        }
    }
    MeetingSession.refreshInfo()
}
