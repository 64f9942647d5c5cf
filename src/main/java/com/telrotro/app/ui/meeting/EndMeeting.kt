/*
 * Ends the current room on the server, then leaves the meeting session with the meeting-ended
 * message.
 */
package com.telrotro.app.ui.meeting

import com.telrotro.app.R
import com.telrotro.shybase.repository.MeetingRepository
import io.openim.android.ouicore.base.BaseApp

/** 结束房间，然后以“会议已结束”提示离开。 */
internal suspend fun endMeeting() {
    MeetingRepository.end(MeetingSession._uiState.value.roomNumber)
    // Runs only if end returns normally; an exception from it skips leaving.
    MeetingSession.leave(BaseApp.inst().getString(R.string.meeting_ended))
}
