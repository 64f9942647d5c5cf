// Stand-in for LiveKit's Room (native WebRTC not loadable): an in-process room shared through LocalRoomHub.
package io.livekit.android.room

import android.content.Context
import android.util.Base64
import io.livekit.android.ConnectOptions
import io.livekit.android.RoomOptions
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.events.EventListenable
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import org.json.JSONObject

class Room(val context: Context, val options: RoomOptions) {
    enum class State { CONNECTING, CONNECTED, DISCONNECTED, RECONNECTING }

    var state: State = State.DISCONNECTED
        private set
    var name: String? = null
        private set
    val events = EventListenable<RoomEvent>()
    val audioHandler = AudioSwitchHandler(context)
    var localParticipant = LocalParticipant(this, Participant.Identity(""))
        private set
    val remoteParticipants: Map<String, RemoteParticipant>
        get() = remotes.toMap()

    private val remotes = LinkedHashMap<String, RemoteParticipant>()

    suspend fun connect(url: String, token: String, options: ConnectOptions = ConnectOptions()) {
        state = State.CONNECTING
        val (identity, roomName) = parseToken(token)
        if (identity.isEmpty()) {
            state = State.DISCONNECTED
            val error = IllegalArgumentException("invalid token")
            events.emit(RoomEvent.FailedToConnect(this, error))
            throw error
        }
        name = roomName
        localParticipant = LocalParticipant(this, Participant.Identity(identity))
        LocalRoomHub.join("$url/$roomName", this)
        state = State.CONNECTED
        events.emit(RoomEvent.Connected(this))
    }

    fun disconnect() {
        if (state == State.DISCONNECTED) return
        LocalRoomHub.leave(this)
        remotes.clear()
        state = State.DISCONNECTED
        events.tryEmit(RoomEvent.Disconnected(this, null, "CLIENT_INITIATED"))
    }

    fun release() = disconnect()

    internal fun onRemoteJoined(peer: Room) {
        val remote = RemoteParticipant(this, peer.localParticipant.identity!!, peer.localParticipant)
        remotes[remote.identity!!.value] = remote
        events.tryEmit(RoomEvent.ParticipantConnected(this, remote))
    }

    internal fun onRemoteLeft(peer: Room) {
        val remote = remotes.remove(peer.localParticipant.identity!!.value) ?: return
        events.tryEmit(RoomEvent.ParticipantDisconnected(this, remote))
    }

    internal fun onData(from: Room, data: ByteArray, topic: String?) {
        val sender = remotes[from.localParticipant.identity!!.value]
        events.tryEmit(RoomEvent.DataReceived(this, data, sender, topic))
    }

    internal fun remoteOf(peer: LocalParticipant): RemoteParticipant? = remotes[peer.identity!!.value]

    private fun parseToken(token: String): Pair<String, String> {
        // A LiveKit access token is a JWT: identity in "sub", room in "video.room".
        val parts = token.split('.')
        if (parts.size == 3) {
            runCatching {
                val json = JSONObject(String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
                val room = json.optJSONObject("video")?.optString("room").orEmpty()
                return json.optString("sub") to room
            }
        }
        return token to ""
    }
}

/** The rooms of this process, by server URL and room name. */
internal object LocalRoomHub {
    private val rooms = HashMap<String, MutableList<Room>>()
    private val keys = HashMap<Room, String>()

    @Synchronized
    fun join(key: String, room: Room) {
        val members = rooms.getOrPut(key) { mutableListOf() }
        members.forEach { peer ->
            peer.onRemoteJoined(room)
            room.onRemoteJoined(peer)
        }
        members.add(room)
        keys[room] = key
    }

    @Synchronized
    fun leave(room: Room) {
        val key = keys.remove(room) ?: return
        val members = rooms[key] ?: return
        members.remove(room)
        members.forEach { it.onRemoteLeft(room) }
        if (members.isEmpty()) rooms.remove(key)
    }

    @Synchronized
    fun peers(room: Room): List<Room> = rooms[keys[room]]?.filter { it !== room }.orEmpty()
}
