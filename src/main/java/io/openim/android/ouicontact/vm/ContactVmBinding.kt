package io.openim.android.ouicontact.vm

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

fun ViewDataBinding.observeContactVm(vm: ContactVM, owner: LifecycleOwner) {
    lifecycleOwner = owner
    val rebind = Observer<Any?> { invalidateAll() }
    vm.groupDetail?.observe(owner, rebind)
    vm.groupApply.observe(owner, rebind)
}
