/*
 * Uses the wrapped comparator first and, only on a tie, orders items by SignRecordDay day. For
 * example, chained after a date comparator, records sharing a date are ordered by day. Both items
 * must be SignRecordDay.
 */
package com.telrotro.app.ui.sign

import com.telrotro.shybase.model.SignRecordDay

class CalendarTrackDayComparator<T>(private val thenByComparator: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val previousCompare = thenByComparator.compare(o1, o2)
        return if (previousCompare != 0) previousCompare else compareValues(
            (o1 as SignRecordDay).day,
            (o2 as SignRecordDay).day
        )
    }
}
