/*
 * Extension functions that redraw a data-binding layout whenever view-model LiveData emits: each
 * sets the lifecycle owner, then attaches one shared observer that calls invalidateAll to several
 * fields.
 */
package io.openim.android.ouicore.vm

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Subscribes this binding to the VM's LiveData and calls [ViewDataBinding.invalidateAll]
 * whenever any of them emits.
 */
fun ViewDataBinding.observeGroupVm(vm: GroupVM, owner: LifecycleOwner) {
    lifecycleOwner = owner
    val notify = Observer<Any?> { invalidateAll() }
    vm.isOwnerOrAdmin.observe(owner, notify)
    vm.isOwner.observe(owner, notify)
    vm.groupsInfo.observe(owner, notify)
    vm.conversationInfo.observe(owner, notify)
    vm.muteStatus.observe(owner, notify)
    vm.groupName.observe(owner, notify)
}

/**
 * Mirrors observeGroupVm for SearchVM; LiveData drops these observers once the owner is destroyed.
 */
fun ViewDataBinding.observeSearchVm(vm: SearchVM, owner: LifecycleOwner) {
    lifecycleOwner = owner
    val notify = Observer<Any?> { invalidateAll() }
    vm.hail.observe(owner, notify)
    vm.searchContent.observe(owner, notify)
    vm.isFriend.observe(owner, notify)
}
