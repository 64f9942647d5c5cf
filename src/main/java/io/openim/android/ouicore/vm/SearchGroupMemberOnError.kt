/*
 * Wraps a GroupMemberVM search-error callback in a ViewModel-typed signature; a non-GroupMemberVM
 * receiver fails the cast.
 */
package io.openim.android.ouicore.vm

import androidx.lifecycle.ViewModel

class SearchGroupMemberOnError(private val err: (vm: GroupMemberVM, e: Int, errorMsg: String?) -> Unit) :
    Function3<ViewModel, Int, String?, Unit> {
    override fun invoke(p1: ViewModel, p2: Int, p3: String?) {
        err(p1 as GroupMemberVM, p2, p3)
    }

}
