/*
 * Makes every inputMsg change in ChatVM redraw all binding expressions through invalidateAll,
 * under the given owner's lifecycle.
 */
package io.openim.android.ouiconversation.vm

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

fun ViewDataBinding.observeChatVm(vm: ChatVM, owner: LifecycleOwner) {
    lifecycleOwner = owner
    val rebind = Observer<Any?> { invalidateAll() }
    vm.inputMsg.observe(owner, rebind)
}
