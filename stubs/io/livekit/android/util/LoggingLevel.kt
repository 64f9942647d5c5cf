// Stand-in for LiveKit's log level (native WebRTC not loadable): the level the stand-in's room logs at.
package io.livekit.android.util

enum class LoggingLevel { VERBOSE, INFO, DEBUG, WARN, ERROR, WTF, OFF }
