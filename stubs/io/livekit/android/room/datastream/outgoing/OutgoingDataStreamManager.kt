// Stand-in for LiveKit's OutgoingDataStreamManager (native WebRTC not loadable): only the type the RPC factories inject.
package io.livekit.android.room.datastream.outgoing

class OutgoingDataStreamManager
