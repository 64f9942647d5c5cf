/*
 * Binds a debug-only long press on a title that calls toggleMockData, then the caller's onToggled
 * callback, and consumes the event.
 */
package com.telrotro.app.debug

import android.content.Context
import android.widget.TextView
import com.telrotro.app.BuildConfig

object TeamDebugHostUi {

    fun bindMockDataTitleLongPress(title: TextView, onToggled: () -> Unit) {
        if (!BuildConfig.DEBUG) return
        title.setOnLongClickListener {
            toggleMockData(title.context)
            onToggled()
            true
        }
    }

    fun toggleMockData(context: Context) {
        // no-op
    }
}
