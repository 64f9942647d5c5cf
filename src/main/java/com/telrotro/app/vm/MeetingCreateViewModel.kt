/*
 * Keeps the meeting-creation form in a state flow that each setter copy-updates, and submit turns
 * it into a saved room. submit trims the title and stops on an empty title or while a submission
 * is pending. Otherwise it sends the title and start-time payload to MeetingRepository, merges the
 * display fields, and stores the room with MeetingLocalStore. It then clears submitting and posts
 * the room once through created.
 */
package com.telrotro.app.vm

import android.app.Application

import com.telrotro.app.ui.meeting.MeetingFormat
import com.telrotro.shybase.meeting.MeetingLocalStore
import com.telrotro.shybase.model.MeetingRoom
import com.telrotro.shybase.repository.MeetingRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import java.util.Calendar

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MeetingCreateViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(MeetingCreateUiState())
    val uiState: StateFlow<MeetingCreateUiState> = _uiState.asStateFlow()

    /**
     * Fires once for each successful submit, carrying the enriched room.
     */
    val created = SingleLiveEvent<MeetingRoom>()

    fun setTitle(title: String) {
        _uiState.update { it.copy(title = title) }
    }

    fun setStartAt(calendar: Calendar) {
        _uiState.update { it.copy(startAtMillis = calendar.timeInMillis) }
    }

    fun setDefaultMute(enabled: Boolean) {
        _uiState.update { it.copy(defaultMute = enabled) }
    }

    fun setDefaultAutoJoin(enabled: Boolean) {
        _uiState.update { it.copy(defaultAutoJoin = enabled) }
    }

    fun submit(app: Application) {
        val current = _uiState.value
        val title = current.title.trim()
        // A title of only spaces counts as empty, while the stored title stays untrimmed.
        if (title.isEmpty() || current.submitting) return
        _uiState.update { it.copy(submitting = true) }
        val startTime = Calendar.getInstance().apply {
            timeInMillis = current.startAtMillis
        }
        val startPayload = MeetingFormat.startTimePayload(startTime)
        // On error only the submitting flag is cleared, so the user can submit again.
        launch(onError = {
            _uiState.update { it.copy(submitting = false) }
        }) {
            val room = MeetingRepository.create(title, startPayload)
            val enriched = MeetingFormat.mergeDisplay(
                room,
                title = title,
                startAt = MeetingFormat.formatMillis(current.startAtMillis),
            )
            MeetingLocalStore.save(app, enriched)
            _uiState.update { it.copy(submitting = false) }
            created.value = enriched
        }
    }
}
