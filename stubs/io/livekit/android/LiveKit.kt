// Stand-in for LiveKit Android (io.livekit:livekit-android; its WebRTC core is native-only and cannot load here):
// the called classes and members only. Rooms live in this process: participants that connect to the same room
// see each other join and leave, and receive each other's data messages and mute state.
package io.livekit.android

import android.content.Context
import io.livekit.android.room.Room
import livekit.org.webrtc.PeerConnection

data class RoomOptions(val adaptiveStream: Boolean = false, val dynacast: Boolean = false)

data class ConnectOptions(val rtcConfig: PeerConnection.RTCConfiguration? = null)

object LiveKit {
    var loggingLevel: io.livekit.android.util.LoggingLevel = io.livekit.android.util.LoggingLevel.OFF

    fun create(appContext: Context, options: RoomOptions = RoomOptions()): Room = Room(appContext, options)
}
