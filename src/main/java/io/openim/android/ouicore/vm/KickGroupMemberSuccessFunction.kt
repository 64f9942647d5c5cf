/*
 * Adapts a GroupVM-receiver success callback with result data to a ViewModel callback; casting
 * fails for non-GroupVM.
 */
package io.openim.android.ouicore.vm

import androidx.lifecycle.ViewModel

class KickGroupMemberSuccessFunction(private val onSuccess: GroupVM.(Any?) -> Unit) :
    (ViewModel, Any?) -> Unit {
    override fun invoke(model: ViewModel, data: Any?) {
        onSuccess.invoke(model as GroupVM, data)
    }
}
