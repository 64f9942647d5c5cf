/*
 * Drives a meeting join screen. bind seeds the room details and a default nickname, loadPreview
 * fills gaps from the server, and applyJoin submits the join. A join result shows a failure toast,
 * switches to a waiting state, or is emitted once through enterRoom. Each pollWaiting call checks
 * the room and member status once and retries the join when admitted, so the caller must call it
 * repeatedly while waiting. All state changes go through update with copy, so each change keeps
 * the fields it doesn't set.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.app.R
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MeetingJoinResult
import com.telrotro.shybase.repository.MeetingRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

import io.openim.android.ouicore.base.BaseApp

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MeetingJoinViewModel : BaseViewModel() {
    private val _uiState = MutableStateFlow(MeetingJoinUiState())
    val uiState: StateFlow<MeetingJoinUiState> = _uiState.asStateFlow()

    val enterRoom = SingleLiveEvent<MeetingJoinResult>()
    val toast = SingleLiveEvent<String>()

    /**
     * A nickname already in the state is kept. Otherwise the cached user's name is used, or empty
     * when no user is cached.
     */
    fun bind(roomNumber: String, title: String, startAt: String) {
        _uiState.update {
            it.copy(
                roomNumber = roomNumber,
                title = title,
                startAt = startAt,
                nickname = it.nickname.ifBlank { UserCache.instance.user?.name.orEmpty() }
            )
        }
    }

    fun loadPreview() {
        val roomNumber = _uiState.value.roomNumber
        if (roomNumber.isBlank()) return
        launch(false) {
            val info = MeetingRepository.info(roomNumber).room
            _uiState.update {
                // Blank server fields keep the current values: a server title of "" leaves the
                // title passed to bind.
                it.copy(
                    roomNumber = info.roomNumber.ifBlank { it.roomNumber },
                    title = info.title.ifBlank { it.title },
                    startAt = info.startAt.ifBlank { it.startAt }
                )
            }
        }
    }

    fun applyJoin() {
        val state = _uiState.value
        if (state.roomNumber.isBlank()) return
        // A blank nickname shows the hint toast and sends no request.
        if (state.nickname.isBlank()) {
            toast.value = BaseApp.inst().getString(R.string.meeting_join_nickname_hint)
            return
        }
        launch {
            val result = MeetingRepository.join(
                roomNumber = state.roomNumber,
                name = state.nickname
            )
            // The branches are tested in order and the first match wins. Any other result, even
            // one with a blank token, is emitted to enter the room.
            when {
                result.member.status.equals(H9b2be54f._se_v1("").intern(), true) -> {
                    toast.value = BaseApp.inst().getString(R.string.meeting_join_failed)
                }
                result.member.status.equals(H9b2be54f._se_v1("").intern(), true) && result.livekitToken.isBlank() -> {
                    _uiState.update { it.copy(waiting = true) }
                }
                else -> enterRoom.value = result
            }
        }
    }

    fun pollWaiting() {
        val state = _uiState.value
        if (!state.waiting) return
        launch(false) {
            val info = MeetingRepository.info(state.roomNumber)
            val myUid = UserCache.instance.user?.uid.orEmpty()
            // The member is matched by the cached user's uid, which is empty when no user is
            // cached.
            val myMember = info.members.firstOrNull { it.uid == myUid }
            when {
                info.room.status.equals(H9b2be54f._se_v1("").intern(), true) -> toast.value =
                    BaseApp.inst().getString(R.string.meeting_ended)
                // When no member matches, the safe call yields null and neither status branch
                // applies, so the state stays waiting.
                myMember?.status.equals(H9b2be54f._se_v1("").intern(), true) -> retryJoin()
                myMember?.status.equals(H9b2be54f._se_v1("").intern(), true) -> {
                    _uiState.update { it.copy(waiting = false, rejected = true) }
                    toast.value = BaseApp.inst().getString(R.string.meeting_join_rejected)
                }
            }
        }
    }

    /**
     * Only clears the flag. A poll that is already running can still finish and change the state.
     */
    fun cancelWaiting() {
        _uiState.update { it.copy(waiting = false) }
    }

    // Joins again once admitted; enters the room when a token is issued or the member status allows it
    private suspend fun retryJoin() {
        val result = MeetingRepository.join(
            roomNumber = _uiState.value.roomNumber,
            name = _uiState.value.nickname
        )
        // If neither condition holds, waiting stays true, so the next poll checks again and may
        // call this method again.
        if (result.livekitToken.isNotBlank() || result.member.status.equals(H9b2be54f._se_v1("").intern(), true)) {
            _uiState.update { it.copy(waiting = false) }
            enterRoom.value = result
        }
    }

    /**
     * These setters only record the choices in the state.
     */
    fun setDefaultMute(enabled: Boolean) {
        _uiState.update { it.copy(defaultMute = enabled) }
    }

    fun setDefaultAutoJoin(enabled: Boolean) {
        _uiState.update { it.copy(defaultAutoJoin = enabled) }
    }
}
