// Stand-in for LiveKit's participants (native WebRTC not loadable): identity, published tracks and their mute state.
package io.livekit.android.room.participant

import io.livekit.android.events.EventListenable
import io.livekit.android.events.ParticipantEvent
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.LocalRoomHub
import io.livekit.android.room.Room
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import java.util.UUID

open class Participant(val identity: Identity?) {
    @JvmInline
    value class Identity(val value: String)

    val sid: String = "PA_" + UUID.randomUUID().toString().replace("-", "").take(12)
    val events = EventListenable<ParticipantEvent>()
    open val trackPublications: Map<String, TrackPublication>
        get() = publications.toMap()
    internal val publications = LinkedHashMap<String, TrackPublication>()
    var isSpeaking: Boolean = false
        internal set

    private fun enabled(source: Track.Source) = trackPublications.values.any { it.source == source && !it.muted }
    val isMicrophoneEnabled: Boolean get() = enabled(Track.Source.MICROPHONE)
    val isCameraEnabled: Boolean get() = enabled(Track.Source.CAMERA)
}

class RemoteParticipant internal constructor(
    private val room: Room,
    identity: Identity,
    private val source: LocalParticipant,
) : Participant(identity) {
    override val trackPublications: Map<String, TrackPublication>
        get() = source.trackPublications
}

class LocalParticipant internal constructor(private val room: Room, identity: Identity) : Participant(identity) {
    suspend fun setMicrophoneEnabled(enabled: Boolean) = setEnabled(Track.Source.MICROPHONE, enabled)

    suspend fun setCameraEnabled(enabled: Boolean) = setEnabled(Track.Source.CAMERA, enabled)

    suspend fun publishData(data: ByteArray, topic: String? = null) {
        LocalRoomHub.peers(room).forEach { it.onData(room, data, topic) }
    }

    private suspend fun setEnabled(source: Track.Source, enabled: Boolean) {
        var publication = publications.values.firstOrNull { it.source == source }
        if (publication == null) {
            if (!enabled) return
            publication = TrackPublication(source)
            publications[publication.sid] = publication
            events.emit(ParticipantEvent.LocalTrackPublished(this, publication))
            return
        }
        if (publication.muted == !enabled) return
        publication.muted = !enabled
        events.emit(if (enabled) ParticipantEvent.TrackUnmuted(this, publication) else ParticipantEvent.TrackMuted(this, publication))
        LocalRoomHub.peers(room).forEach { peer ->
            val remote = peer.remoteOf(this) ?: return@forEach
            peer.events.tryEmit(
                if (enabled) RoomEvent.TrackUnmuted(peer, publication, remote) else RoomEvent.TrackMuted(peer, publication, remote)
            )
        }
    }
}
