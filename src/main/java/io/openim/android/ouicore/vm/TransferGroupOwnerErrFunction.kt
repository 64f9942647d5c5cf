/*
 * Wraps a GroupVM-receiver error callback as a ViewModel callback, casting model; any non-GroupVM
 * throws ClassCastException.
 */
package io.openim.android.ouicore.vm

import androidx.lifecycle.ViewModel

class TransferGroupOwnerErrFunction(private val err: GroupVM.(Int, String?) -> Unit) :
    (ViewModel, Int, String?) -> Unit {
    override fun invoke(model: ViewModel, code: Int, msg: String?) {
        err.invoke(model as GroupVM, code, msg)
    }
}
