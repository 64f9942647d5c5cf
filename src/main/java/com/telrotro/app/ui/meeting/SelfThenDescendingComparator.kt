/*
 * Wraps another comparator and breaks only its ties, putting the local user's own tile first.
 */
package com.telrotro.app.ui.meeting

import com.telrotro.app.vm.MeetingParticipantTile

/** 当键相等时，将自己靠前排。 */
private class SelfThenDescendingComparator(
    private val thenByDescending: Comparator<MeetingParticipantTile>,
) : Comparator<MeetingParticipantTile> {
    override fun compare(a: MeetingParticipantTile, b: MeetingParticipantTile): Int {
        val primary = thenByDescending.compare(a, b)
        if (primary != 0) return primary
        // The arguments are swapped: with a as self and b not, compareValues(false, true) is
        // negative, so a sorts first.
        return compareValues(b.isSelf, a.isSelf)
    }
}
