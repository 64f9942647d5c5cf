/*
 * Base activity for screens that only need view binding, filling ShyBaseActivity's view-model slot
 * with EmptyViewModel.
 */
package com.telrotro.shybase.base

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import com.telrotro.shybase.vm.EmptyViewModel

/**
 * 仅使用 DataBinding / ViewBinding、且不需要业务 ViewModel 时继承；
 * 子类 [VB] 为 `YourActivityBinding` 等。
 */
abstract class ShyBaseBindingActivity<VB : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0,
) : ShyBaseActivity<EmptyViewModel, VB>(contentLayoutId) {

    /**
     * A provider scoped to this activity returns the same instance across configuration changes.
     */
    override fun createViewModel(): EmptyViewModel =
        ViewModelProvider(this)[EmptyViewModel::class.java]
}
