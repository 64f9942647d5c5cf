/*
 * Copies one text column from the cursor's current row into the event's eventCode when this
 * function object is invoked.
 */
package com.tencent.rmonitor.base.db.table

import android.database.Cursor
import apkmanager.stringen.v1.H9b2be54f
import com.tencent.rmonitor.sla.AttaEvent

internal class CursorToAttaEvent8(private val attaEvent: AttaEvent, private val cursor: Cursor) :
    () -> Unit {

    override fun invoke() {
        // The column name comes from _se_v1 and is interned.
        attaEvent.eventCode = cursor.getString(cursor.getColumnIndex(H9b2be54f._se_v1("").intern()))
    }

}
