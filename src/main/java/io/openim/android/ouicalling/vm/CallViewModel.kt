package io.openim.android.ouicalling.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import io.livekit.android.ConnectOptions
import io.livekit.android.LiveKit
import io.livekit.android.RoomOptions
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * 一个 LiveKit 房间：连接、成员、主讲人、数据消息与麦克风 / 摄像头状态。
 */
class CallViewModel(application: Application) : AndroidViewModel(application) {
    val room: Room = LiveKit.create(application, RoomOptions(adaptiveStream = true, dynacast = true))

    internal val mutableRemoteParticipants = MutableStateFlow<Map<String, Participant>>(emptyMap())
    val remoteParticipants: StateFlow<Map<String, Participant>> = mutableRemoteParticipants.hide()

    /** 本地成员在前，其余按 [AllParticipantsComparator] 排序 */
    val allParticipants: Flow<List<Participant>> = flow {
        mutableRemoteParticipants.collect(ParticipantsCollector(this, this@CallViewModel))
    }

    internal val mutableActiveSpeakers = MutableStateFlow<List<Participant>>(emptyList())
    val activeSpeakers: StateFlow<List<Participant>> = mutableActiveSpeakers.hide()

    private val mutablePrimarySpeaker = MutableStateFlow<Participant?>(null)
    val primarySpeaker: StateFlow<Participant?> = mutablePrimarySpeaker.hide()

    internal val mutableError = MutableStateFlow<Throwable?>(null)
    val error: StateFlow<Throwable?> = mutableError.hide()

    internal val mutableDataReceived = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val dataReceived: Flow<String> = mutableDataReceived.hide()

    internal val mutableMicEnabled = MutableLiveData(false)
    val micEnabled: LiveData<Boolean> = mutableMicEnabled.hide()

    internal val mutableCameraEnabled = MutableLiveData(false)
    val cameraEnabled: LiveData<Boolean> = mutableCameraEnabled.hide()

    fun isRoomReadyForPublish(): Boolean = room.state == Room.State.CONNECTED

    /** 主讲人：正在说话的远端成员优先，其次保留仍在房间的当前主讲人，再次第一个远端成员，最后本地成员 */
    fun handlePrimarySpeaker(participants: List<Participant>, speakers: List<Participant>, room: Room) {
        val remotes = participants.filter { it !== room.localParticipant }
        val current = mutablePrimarySpeaker.value
        mutablePrimarySpeaker.value = speakers.firstOrNull { it !== room.localParticipant }
            ?: current?.takeIf { c -> remotes.any { it.getIdentity() == c.getIdentity() } }
            ?: remotes.firstOrNull()
            ?: room.localParticipant
    }

    suspend fun connect(url: String, token: String, video: Boolean) {
        viewModelScope.launch { collectRoomEvents() }
        viewModelScope.launch { collectErrors() }
        viewModelScope.launch { collectPrimarySpeaker() }
        room.connect(url, token, ConnectOptions())
        viewModelScope.launch { room.localParticipant.events.events.collect(ParticipantEventCollector()) }
        setMicEnabledAndLog(true)
        setCameraEnabledAndLog(video)
    }

    /** 替身房间不传视频帧：只把成员标识挂到渲染视图上 */
    suspend fun bindRemoteViewRenderer(view: TextureViewRenderer, participant: Participant, scope: CoroutineScope) {
        view.tag = participant.getIdentity()
    }

    fun setMicEnabled(enabled: Boolean) {
        viewModelScope.launch { setMicEnabledAndLog(enabled) }
    }

    fun setCameraEnabled(enabled: Boolean) {
        viewModelScope.launch { setCameraEnabledAndLog(enabled) }
    }

    fun sendData(message: String) {
        viewModelScope.launch { room.localParticipant.publishData(message.toByteArray(Charsets.UTF_8)) }
    }

    override fun onCleared() {
        room.release()
    }
}
