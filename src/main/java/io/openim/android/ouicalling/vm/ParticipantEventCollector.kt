/*
 * Collects participant events and acts only on local track publication. It logs the track source
 * and publication sid to the call session log and builds the same kind of text for XLog. Every
 * other event is dropped without effect.
 */
package io.openim.android.ouicalling.vm

import apkmanager.stringen.v1.StringDecoder
import io.livekit.android.events.ParticipantEvent
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.flow.FlowCollector

class ParticipantEventCollector : FlowCollector<ParticipantEvent> {
    override suspend fun emit(event: ParticipantEvent) {
        when (event) {
            is ParticipantEvent.LocalTrackPublished -> {
                val source = event.publication.source
                CallSessionLog.w(
                    StringDecoder._se_v1("").intern() + source +
                        StringDecoder._se_v1("").intern() + event.publication.sid
                )
                // The text is built again here for XLog, so XLog gets its own string.
                val message = StringDecoder._se_v1("").intern() + source +
                    StringDecoder._se_v1("").intern() + event.publication.sid
                XLog.e(StringDecoder._se_v1("").intern(), message)
            }

            else -> {
            }
        }
    }
}
