/*
 * Recomputes the primary speaker whenever the participant list or the active-speaker list changes.
 */
package io.openim.android.ouicalling.vm

import kotlinx.coroutines.flow.combine

suspend fun CallViewModel.collectPrimarySpeaker() {
    // combine waits until both flows have emitted once, then re-fires on either.
    allParticipants
        .combine(activeSpeakers) { participants, speakers -> participants to speakers }
        .collect { (participants, speakers) ->
            handlePrimarySpeaker(participants, speakers, room)
        }
}
