/*
 * Wraps a success callback as a Function2, casting the view model to SelectTargetVM before
 * forwarding the value.
 */
package io.openim.android.ouicore.vm

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function2

class RecentConversationsOnSuccess(
    private val onSuccess: (ViewModel, Any?) -> Unit,
) : Function2<ViewModel, Any?, Unit> {
    override fun invoke(
        vm: ViewModel,
        value: Any?,
    ) {
        onSuccess.invoke(vm as SelectTargetVM, value)
    }
}
