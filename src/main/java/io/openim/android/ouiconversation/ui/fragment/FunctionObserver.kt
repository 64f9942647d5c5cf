/*
 * Adapts a plain lambda into a LiveData Observer by forwarding every changed value to it.
 */
package io.openim.android.ouiconversation.ui.fragment

import androidx.lifecycle.Observer

class FunctionObserver(private val function: (value: Any?) -> Unit) :
    Observer<Any?> {
    override fun onChanged(t: Any?) {
        function(t)
    }
}
