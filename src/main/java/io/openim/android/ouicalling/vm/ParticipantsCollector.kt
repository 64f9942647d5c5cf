/*
 * Maps each emitted participant map to a list and forwards it to the wrapped collector within the
 * same emit call.
 */
package io.openim.android.ouicalling.vm

import io.livekit.android.room.participant.Participant
import kotlinx.coroutines.flow.FlowCollector

internal class ParticipantsCollector(
    private val collector: FlowCollector<List<Participant>>,
    private val viewModel: CallViewModel,
) : kotlinx.coroutines.flow.FlowCollector<Map<String, Participant>> {
    override suspend fun emit(value: Map<String, Participant>) {
        val participants = buildList {
            // The local participant always leads; the map's values follow, sorted by
            // AllParticipantsComparator, and the map's keys are dropped.
            add(viewModel.room.localParticipant)
            addAll(value.values.sortedWith(AllParticipantsComparator()))
        }
        collector.emit(participants)
    }
}
