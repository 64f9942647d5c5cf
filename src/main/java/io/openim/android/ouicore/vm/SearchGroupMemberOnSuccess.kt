/*
 * Wraps a GroupMemberVM search-success callback in a ViewModel-typed signature, casting the
 * receiver and passing the result through.
 */
package io.openim.android.ouicore.vm

import androidx.lifecycle.ViewModel

class SearchGroupMemberOnSuccess(private val onSuccess: (vm: GroupMemberVM, t: Any?) -> Unit) :
    Function2<ViewModel, Any?, Unit> {
    override fun invoke(p1: ViewModel, p2: Any?) {
        onSuccess(p1 as GroupMemberVM, p2)
    }

}
