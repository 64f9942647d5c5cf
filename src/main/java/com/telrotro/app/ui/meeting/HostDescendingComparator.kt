/*
 * Orders participant tiles so hosts come before non-hosts.
 */
package com.telrotro.app.ui.meeting

import com.telrotro.app.vm.MeetingParticipantTile

/** 主持人优先 — 对 [MeetingParticipantTile.isHost] 做降序比较。 */
private class HostDescendingComparator : Comparator<MeetingParticipantTile> {
    /**
     * The arguments are swapped, so true sorts first: for non-host a and host b the result is
     * positive.
     */
    override fun compare(a: MeetingParticipantTile, b: MeetingParticipantTile) =
        compareValues(b.isHost, a.isHost)
}
