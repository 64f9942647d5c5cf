/*
 * Adapts a GroupVM-receiver error callback to a plain ViewModel callback by casting; a non-GroupVM
 * throws ClassCastException.
 */
package io.openim.android.ouicore.vm

import androidx.lifecycle.ViewModel

class JoinToGroupErrFunction(private val err: GroupVM.(Int, String?) -> Unit) :
    (ViewModel, Int, String?) -> Unit {
    override fun invoke(mode: ViewModel, code: Int, msg: String?) {
        err.invoke(mode as GroupVM, code, msg)
    }
}
