// Stand-in for LiveKit's RTCEngine (native WebRTC not loadable): only the type the tree's RPC factories inject.
package io.livekit.android.room

class RTCEngine
