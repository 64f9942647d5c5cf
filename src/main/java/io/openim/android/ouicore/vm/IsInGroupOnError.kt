/*
 * Wraps an error callback as a Function3, casting the view model to SelectTargetVM before
 * forwarding.
 */
package io.openim.android.ouicore.vm

import androidx.lifecycle.ViewModel

import kotlin.jvm.functions.Function3

class IsInGroupOnError(
    private val err: (ViewModel, Int, String?) -> Unit,
) : Function3<ViewModel, Int, String?, Unit> {
    override fun invoke(
        vm: ViewModel,
        code: Int,
        msg: String?,
    ) {
        // The cast throws if the view model is any other type.
        err.invoke(vm as SelectTargetVM, code, msg)
    }
}
