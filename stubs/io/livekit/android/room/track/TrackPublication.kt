// Stand-in for LiveKit's track publications (native WebRTC not loadable): source and mute state, no media.
package io.livekit.android.room.track

import java.util.UUID

class Track {
    enum class Source { CAMERA, MICROPHONE, SCREEN_SHARE, UNKNOWN }
}

class TrackPublication(val source: Track.Source) {
    val sid: String = "TR_" + UUID.randomUUID().toString().replace("-", "").take(12)
    var muted: Boolean = false
        internal set
}
