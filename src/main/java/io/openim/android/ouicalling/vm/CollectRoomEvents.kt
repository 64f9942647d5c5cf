/*
 * Turns LiveKit room events into view-model state and logs each event to the call session log. A
 * failed connection becomes the current error. A data packet is re-emitted as a string that joins
 * sender and text. Participant, connect and reconnect events replace the remote-participant
 * snapshot with a fresh read of room.
 */
package io.openim.android.ouicalling.vm

import apkmanager.stringen.v1.StringDecoder
import io.livekit.android.events.RoomEvent
import io.openim.android.ouicore.logs.CallSessionLog
import kotlin.text.Charsets

suspend fun CallViewModel.collectRoomEvents() {
    room.events.events.collect { event ->
        when (event) {
            is RoomEvent.FailedToConnect -> {
                CallSessionLog.e(StringDecoder._se_v1("").intern() + event.error.message, event.error)
                mutableError.value = event.error
            }

            is RoomEvent.DataReceived -> {
                // The sender is typed Any because it holds either the participant identity or the
                // fallback string, and both are only concatenated into text.
                val msgSender: Any = event.participant?.identity ?: StringDecoder._se_v1("").intern()
                // The payload bytes are decoded as UTF-8; only the text's length goes to the log,
                // not its content.
                val msgString = event.data.toString(Charsets.UTF_8)
                CallSessionLog.d(
                    StringDecoder._se_v1("").intern() + msgSender +
                        StringDecoder._se_v1("").intern() + msgString.length
                )
                // The sender and the message are joined by a decoded string.
                mutableDataReceived.emit("$msgSender" + StringDecoder._se_v1("").intern() + msgString)
            }

            is RoomEvent.ParticipantConnected -> {
                CallSessionLog.w(
                    StringDecoder._se_v1("").intern() + event.participant.identity?.value +
                        StringDecoder._se_v1("").intern() + event.participant.sid.toString()
                )
                // Reading room.remoteParticipants again replaces the whole snapshot instead of
                // adding or removing only this participant.
                mutableRemoteParticipants.value = room.remoteParticipants
            }

            is RoomEvent.ParticipantDisconnected -> {
                CallSessionLog.w(
                    StringDecoder._se_v1("").intern() + event.participant.identity?.value +
                        StringDecoder._se_v1("").intern() + event.participant.sid.toString()
                )
                mutableRemoteParticipants.value = room.remoteParticipants
            }

            is RoomEvent.Connected -> {
                CallSessionLog.w(
                    StringDecoder._se_v1("").intern() + room.remoteParticipants.size +
                        StringDecoder._se_v1("").intern() + room.name
                )
                mutableRemoteParticipants.value = room.remoteParticipants
            }

            is RoomEvent.Reconnected -> {
                CallSessionLog.w(StringDecoder._se_v1("").intern())
                mutableRemoteParticipants.value = room.remoteParticipants
            }

            is RoomEvent.Disconnected -> {
                // Disconnected only logs the reason; the participant snapshot is left as it was.
                CallSessionLog.w(StringDecoder._se_v1("").intern() + event.reason)
            }

            else -> {
                // Any other event type is logged at debug level and otherwise ignored.
                CallSessionLog.d(StringDecoder._se_v1("").intern() + event)
            }
        }
    }

}
