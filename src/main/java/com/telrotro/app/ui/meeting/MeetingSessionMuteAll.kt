/*
 * Mutes the current room's members with one bulk repository call, falling back to muting members
 * one at a time if that call fails; both paths post the same toast.
 */
package com.telrotro.app.ui.meeting

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.shybase.repository.MeetingRepository
import io.openim.android.ouicore.base.BaseApp

suspend fun muteAll() {
    runCatching { MeetingRepository.muteAll(MeetingSession._uiState.value.roomNumber) }
        .onSuccess {
            MeetingSession.toast.value = BaseApp.inst().getString(R.string.meeting_muted_all)
        }
        .onFailure {
            // Fallback: mute each member one by one
            val members = MeetingSession._uiState.value.members
            // Only members whose role differs from one decoded constant and whose status equals
            // another are muted; each forceMute has its own runCatching, so one failure does not
            // stop the rest.
            members.filter {
                it.role != StringDecoder._se_v1("").intern() &&
                    it.status == StringDecoder._se_v1("").intern()
            }.forEach { m ->
                runCatching { MeetingRepository.forceMute(MeetingSession._uiState.value.roomNumber, m.id) }
            }
            MeetingSession.toast.value = BaseApp.inst().getString(R.string.meeting_muted_all)
        }
}
