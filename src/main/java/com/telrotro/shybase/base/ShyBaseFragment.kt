/*
 * Provides an abstract Fragment base that builds its view binding and view model from the
 * subclass's two type arguments, then runs a fixed setup sequence once the view exists. The view
 * model is created lazily on first access. The binding exists only between onCreateView and
 * onDestroyView. onViewCreated wires observers, back handling and the status bar, then calls the
 * subclass hooks. Loading indicators go to the host activity only when it is a LoadingHost.
 */
package com.telrotro.shybase.base

import com.telrotro.shybase.utils.methodOf
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.R
import com.telrotro.shybase.base.internal.findParameterizedSupertype
import com.telrotro.shybase.utils.popBackStack
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.base.vm.OuiCoreUiEvents
import io.openim.android.ouicore.base.vm.observeUiEvents
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.utils.ImmersionBarCompat
import io.openim.android.ouicore.utils.XLog

abstract class ShyBaseFragment<VM : ViewModel, VB : ViewBinding>(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {
    private var _binding: VB? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws; use bindingOrNull in those
     * windows.
     */
    val binding: VB
        get() = _binding!!

    protected val bindingOrNull: VB?
        get() = _binding

    /**
     * NONE mode assumes main-thread access only; ViewModelProvider(this) scopes the instance to
     * this fragment.
     */
    val viewModel: VM by lazy(LazyThreadSafetyMode.NONE) {
        // Index 0 is VM; the cast fails unless the subclass passes concrete classes rather than
        // its own type variables.
        val type = javaClass.findParameterizedSupertype(ShyBaseFragment::class.java).actualTypeArguments[0] as Class<VM>
        ViewModelProvider(this).get(type)
    }

    var page: Int = 0

    private fun loadingHost(): LoadingHost? = activity as? LoadingHost

    /**
     * Only a BaseViewModel gets these observers; viewLifecycleOwner drops them with the view and
     * onViewCreated re-adds them.
     */
    private fun registerDefUIChange() {
        (viewModel as? BaseViewModel)?.let {
            it.isLoading().observe(viewLifecycleOwner) {
                if (it) showLoading() else hideLoading()
            }

            it.getErrorMsg().observe(viewLifecycleOwner) {
                it.showToast()
            }
        }
    }

    /**
     * onClosePage finishes the whole activity, not just this fragment; BaseVM loading drives the
     * same host indicator as BaseViewModel loading.
     */
    private fun registerOuiCoreUiEvents() {
        (viewModel as? OuiCoreUiEvents)?.let { uiViewModel ->
            uiViewModel.observeUiEvents(
                viewLifecycleOwner,
                onToast = { message -> if (message.isNotEmpty()) message.showToast() },
                onClosePage = { activity?.finish() }
            )

            (uiViewModel as? BaseVM)?.loadingVisible?.observe(viewLifecycleOwner) { visible ->
                if (visible) showLoading() else hideLoading()
            }
        }
    }

    fun toast(tips: String?) {
        if (!tips.isNullOrEmpty()) {
            tips.showToast()
        }
    }

    open fun VB.initView() {

    }

    open protected fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    open protected fun initObserve() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Index 1 is VB; the static method matching (LayoutInflater, ViewGroup, Boolean) is
        // invoked with a null receiver and false, leaving attachment to the fragment manager.
        val clazz = javaClass.findParameterizedSupertype(ShyBaseFragment::class.java).actualTypeArguments[1] as Class<VB>
        val binding = clazz.methodOf(H9b2be54f._se_v1("").intern(), LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, container, false) as VB
        _binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        XLog.d(H9b2be54f._se_v1("").intern(), toString())
    }

    // Default back handling: pop the current fragment. Subclasses can override.
    open fun onBack() { popBackStack<Any>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerOuiCoreUiEvents()
        // Tying the callback to viewLifecycleOwner removes it with the view, so recreated views
        // don't stack callbacks.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) { onBack() }
        // A layout with titleLayout gets the status bar margin on that view; otherwise the default
        // immersion setup applies.
        view.findViewById<View>(R.id.titleLayout)?.let { setStatusBar(it) } ?: ImmersionBarCompat.apply(this)
        registerDefUIChange()
        // Hooks run as initView, onInitView, initObserve, initData, so data loading starts after
        // observers exist.
        binding.initView()
        onInitView(binding)
        initObserve()
        initData()
    }

    /**
     * Hook called after [initView] with the inflated binding.
     */
    protected open fun onInitView(binding: VB) {}

    fun setStatusBar(topView: View?, isAutoDarkMode: Boolean = false) {
        ImmersionBarCompat.apply(this) {
            if (topView != null) titleBarMarginTop(topView)
        }
    }

    fun showLoadingFore() {
        // Each loading call does nothing when the fragment has no activity or the activity is not
        // a LoadingHost.
        loadingHost()?.showLoadingFore()
    }

    fun showLoading() {
        loadingHost()?.showLoading()
    }

    fun hideLoading() {
        loadingHost()?.hideLoading()
    }
}
