/*
 * Handles a member leaving by reloading the meeting info.
 */
package com.telrotro.app.ui.meeting

private suspend fun onMemberLeft() {
    MeetingSession.refreshInfo()
}
