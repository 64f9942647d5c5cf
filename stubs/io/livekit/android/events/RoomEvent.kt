// Stand-in for LiveKit's events (native WebRTC not loadable): the room and participant events the app collects.
package io.livekit.android.events

import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.track.TrackPublication
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class EventListenable<T> {
    private val flow = MutableSharedFlow<T>(extraBufferCapacity = 64)
    val events: SharedFlow<T> get() = flow
    suspend fun emit(event: T) = flow.emit(event)
    fun tryEmit(event: T) = flow.tryEmit(event)
}

sealed class RoomEvent(val room: Room) {
    class Connected(room: Room) : RoomEvent(room)
    class Reconnected(room: Room) : RoomEvent(room)
    class Disconnected(room: Room, val error: Exception?, val reason: String) : RoomEvent(room)
    class FailedToConnect(room: Room, val error: Throwable) : RoomEvent(room)
    class ParticipantConnected(room: Room, val participant: RemoteParticipant) : RoomEvent(room)
    class ParticipantDisconnected(room: Room, val participant: RemoteParticipant) : RoomEvent(room)
    class DataReceived(room: Room, val data: ByteArray, val participant: RemoteParticipant?, val topic: String?) : RoomEvent(room)
    class TrackMuted(room: Room, val publication: TrackPublication, val participant: Participant) : RoomEvent(room)
    class TrackUnmuted(room: Room, val publication: TrackPublication, val participant: Participant) : RoomEvent(room)
}

sealed class ParticipantEvent(val participant: Participant) {
    class LocalTrackPublished(participant: Participant, val publication: TrackPublication) : ParticipantEvent(participant)
    class TrackMuted(participant: Participant, val publication: TrackPublication) : ParticipantEvent(participant)
    class TrackUnmuted(participant: Participant, val publication: TrackPublication) : ParticipantEvent(participant)
}
