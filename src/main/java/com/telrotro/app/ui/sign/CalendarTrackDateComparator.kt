/*
 * Orders items by their SignRecordDay date; both items are cast, so each must be a SignRecordDay.
 */
package com.telrotro.app.ui.sign

import com.telrotro.shybase.model.SignRecordDay

class CalendarTrackDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as SignRecordDay).date,(o2 as SignRecordDay).date)
    }
}
