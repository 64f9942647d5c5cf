/*
 * Refreshes by delegating to MeetingSession.refreshInfo, adding no logic of its own.
 */
package com.telrotro.app.ui.meeting

private suspend fun refreshFromServer() {
    MeetingSession.refreshInfo()
}
