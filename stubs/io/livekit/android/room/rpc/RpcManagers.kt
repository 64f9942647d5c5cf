// Stand-in for LiveKit's RPC managers (native WebRTC not loadable): built by the tree's dagger factories.
package io.livekit.android.room.rpc

import io.livekit.android.room.RTCEngine
import io.livekit.android.room.datastream.outgoing.OutgoingDataStreamManager

class RpcClientManager(val engine: RTCEngine, val outgoingDataStreamManager: OutgoingDataStreamManager)

class RpcServerManager(val engine: RTCEngine, val outgoingDataStreamManager: OutgoingDataStreamManager)
