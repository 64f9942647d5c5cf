/*
 * Base activity that creates its ViewModel and ViewBinding by reflection from its two generic type
 * arguments, the first for the ViewModel and the second for the binding. onCreate runs a fixed
 * sequence: register the activity, lock portrait, bootstrap the IM session, set the binding root
 * as content, wire back handling and the loading and error observers, run the subclass hooks,
 * apply insets and the title bar, and finally call initObserve and initData. Three paths drive one
 * tracked loading dialog: BaseViewModel, BaseVM and LoadingHost. Touch dispatch hides the keyboard
 * on taps outside the focused view.
 */
package com.telrotro.shybase.base

import com.telrotro.shybase.utils.systemServiceOf
import com.telrotro.shybase.utils.methodOf
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.R
import com.telrotro.shybase.base.internal.findParameterizedSupertype
import com.telrotro.shybase.dialog.LoadingDialog
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.base.FixedFontScaleAppCompatActivity
import io.openim.android.ouicore.base.vm.OuiCoreUiEvents
import io.openim.android.ouicore.base.vm.observeUiEvents
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.im.ImSdkReadiness
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.ouicore.utils.ImmersionBarCompat
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

import java.lang.reflect.Method

/**
 * Activity 基类：按子类声明的泛型参数反射创建 ViewModel 与 ViewBinding。
 * - [applyRootSystemBarsInset]：为底部目标或根布局叠加系统栏 inset 的底部 padding。
 * - [isTouchInExcludedViews] / [keyboardExcludeViews] / [touchClearFocus]：控制点击其它区域时是否收起软键盘；默认 [emptyList]。
 */
@Suppress("UNCHECKED_CAST")
abstract class ShyBaseActivity<VM : ViewModel, VB : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0,
) : FixedFontScaleAppCompatActivity(contentLayoutId), LoadingHost {

    /**
     * The one loading dialog being tracked; each show replaces it and each hide clears it.
     */
    private var loadingDialog: DialogFragment? = null

    /**
     * The NONE mode takes no lock, so this must be read on the main thread; the first read happens
     * in registerOuiCoreUiEvents during onCreate.
     */
    val viewModel: VM by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel()
    }

    /**
     * Type argument 1 is VB. The method found by name takes a LayoutInflater and is invoked with a
     * null receiver, so it must be static, and its result is cast to VB unchecked.
     */
    val binding: VB by lazy(LazyThreadSafetyMode.NONE) {
        val type = (javaClass.findParameterizedSupertype(ShyBaseActivity::class.java)
                .actualTypeArguments[1])
        val inflate: Method =
            (type as Class<VB>).methodOf(H9b2be54f._se_v1("").intern(), LayoutInflater::class.java)
        inflate.invoke(null, layoutInflater) as VB
    }

    /**
     * 点击空白处是否尝试关闭软键盘并 [android.view.View.clearFocus]。
     */
    open var touchClearFocus: Boolean = true

    /** 点击落在这些 View 内时不收起软键盘。 */
    open val keyboardExcludeViews: List<View>
        get() = emptyList()

    /** 触点是否落在任一 [views] 的可见区域内。 */
    open fun isTouchInExcludedViews(ev: MotionEvent, views: List<View>): Boolean {
        // An empty list gives false. Both the rect and rawX/rawY are screen coordinates, so a rect
        // (0,1500)-(1080,1700) contains a tap at (500,1600).
        return views.any {
            val r = Rect()
            it.getGlobalVisibleRect(r)
            r.contains(ev.rawX.toInt(), ev.rawY.toInt())
        }
    }

    /**
     * Ignores the view and delegates, so overriding onBack changes this too.
     */
    open fun toBack(v: View) {
        onBack()
    }

    /**
     * Type argument 0 is VM; a provider scoped to this activity returns the same instance across
     * configuration changes.
     */
    protected open fun createViewModel(): VM {
        val type = javaClass.findParameterizedSupertype(ShyBaseActivity::class.java)
            .actualTypeArguments[0]
        return ViewModelProvider(this).get(type as Class<VM>)
    }

    /**
     * Runs in onCreate after setContentView and the observers, just before onInitView.
     */
    open fun VB.initView() {}
    protected open fun onInitView(binding: VB) {}
    protected open fun initData() {}

    private var singleToast: Toast? = null

    /**
     * Cancels the previous toast so rapid calls replace one another instead of queueing; null or
     * empty tips are ignored.
     */
    fun singleInstanceToast(tips: String?) {
        if (tips.isNullOrEmpty()) return
        singleToast?.cancel()
        val toast = Toast.makeText(this, tips, Toast.LENGTH_SHORT)
        toast.show()
        singleToast = toast
    }

    /**
     * Unlike singleInstanceToast, earlier toasts are not cancelled.
     */
    fun toast(tips: String?) {
        if (!tips.isNullOrEmpty()) {
            showToast(tips)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        XLog.d(H9b2be54f._se_v1("").intern(), this.toString())
    }

    /**
     * Reached from the system back callback and from toBack; the title back icon finishes directly
     * instead.
     */
    open fun onBack() {
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwards the change to every fragment currently held by the support fragment manager.
        supportFragmentManager.fragments.forEach {
            it.onConfigurationChanged(newConfig)
        }
    }

    override fun onDestroy() {
        // recycle runs only on a real finish, not on recreation for a configuration change.
        if (isFinishing) {
            recycle()
        }
        ActivityManager.remove(this)
        hideLoading()
        super.onDestroy()
    }

    protected open fun recycle() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // push here pairs with remove in onDestroy.
        ActivityManager.push(this)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        ImSdkReadiness.ensureSessionBootstrap()
        super.onCreate(savedInstanceState)
        // Hook that runs before viewModel or binding is first touched.
        onCreateAfterSuper(savedInstanceState)
        // First read of viewModel, so it is created here.
        registerOuiCoreUiEvents()
        // First read of binding, so the reflective inflation happens here.
        setContentView(binding.root)
        bindDataBindingLifecycleOwner()
        // Tied to this lifecycle and routes system back to onBack.
        onBackPressedDispatcher.addCallback(this) { onBack() }
        registerDefUIChange()
        binding.initView()
        onInitView(binding)
        applyRootSystemBarsInset()
        // A layout with immersiveTitle gets the immersive bar and a visible left icon; otherwise
        // titleLayout, possibly null, goes to setStatusBar.
        val immersiveTitle = findViewById<View>(R.id.immersiveTitle)
        if (immersiveTitle != null) {
            ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(immersiveTitle, 50f, null)
            ImmersiveTitleBarHelper.applyActivityImmersionBar(
                this,
                immersiveTitle,
                enableImmersionKeyboard(),
            )
            findViewById<View>(R.id.ivTitleBarLeft)?.visibility = View.VISIBLE
        } else {
            setStatusBar(findViewById(R.id.titleLayout))
        }
        // ivBack wins over ivTitleBarLeft; the click calls finish, bypassing onBack.
        val back = findViewById<View>(R.id.ivBack) ?: findViewById<View?>(R.id.ivTitleBarLeft)
        back?.click { finish() }
        initObserve()
        initData()
    }

    protected open fun onCreateAfterSuper(savedInstanceState: Bundle?) {}

    protected open fun enableImmersionKeyboard(): Boolean = false

    /**
     * 若 [findBottomInsetTarget] 找到底部目标，仅为该目标叠加导航栏 inset 的底部 padding；
     * 否则为根布局叠加系统栏 inset 的底部 padding。
     */
    protected open fun applyRootSystemBarsInset() {
        val root = binding.root
        val nav = findBottomInsetTarget(root)
        if (nav != null) {
            applyNavigationBarInset(nav)
            return
        }
        // Padding is captured once outside the listener, so repeated dispatches don't accumulate:
        // bottom 16 with a 48 px bar stays 64.
        val initialP = root.paddingLeft
        val initialT = root.paddingTop
        val initialR = root.paddingRight
        val initialB = root.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val b = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            v.setPadding(initialP, initialT, initialR, initialB + b)
            // Returned unconsumed so children still see the insets.
            insets
        }
        // Forces a dispatch in case insets were already delivered.
        ViewCompat.requestApplyInsets(root)
    }

    private fun applyNavigationBarInset(target: View) {
        val initialP = target.paddingLeft
        val initialT = target.paddingTop
        val initialR = target.paddingRight
        val initialB = target.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(target) { v, insets ->
            val b = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            v.setPadding(initialP, initialT, initialR, initialB + b)
            insets
        }
        ViewCompat.requestApplyInsets(target)
    }

    override fun showLoading() {
        showLoading(false)
    }

    override fun showLoadingFore() {
        showLoading(true)
    }

    private fun showLoading(isFore: Boolean) {
        // Dismisses any earlier dialog first, so only one is ever added.
        hideLoading()
        val dialog = LoadingDialog()
        if (isFore) {
            // A foreground dialog cannot be dismissed by back or outside taps.
            dialog.isCancelable = false
        }
        supportFragmentManager.beginTransaction().apply {
            add(dialog, H9b2be54f._se_v1("").intern())
            // Allowing state loss lets this run after state is saved without throwing.
            commitAllowingStateLoss()
        }
        loadingDialog = dialog
    }

    override fun hideLoading() {
        // Does nothing when no dialog is tracked.
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    fun showWaiting() {
        // Uses the non-cancelable variant.
        showLoadingFore()
    }

    fun cancelWaiting() {
        hideLoading()
    }

    fun setStatusBar(topView: View?) {
        ImmersionBarCompat.apply(this) {
            // A null topView applies the bar without a title margin.
            topView?.let { titleBarMarginTop(it) }
        }
    }

    private fun bindDataBindingLifecycleOwner() {
        try {
            // Passes this activity to a LifecycleOwner-taking method found by name; any exception
            // is swallowed, so bindings lacking it are left untouched.
            val m = binding.javaClass.methodOf(H9b2be54f._se_v1("").intern(), LifecycleOwner::class.java)
            m.invoke(binding, this)
        } catch (_: Exception) {
        }
    }

    private fun registerDefUIChange() {
        (viewModel as? BaseViewModel)?.apply {
            isLoading().observe(this@ShyBaseActivity) {
                if (it) this@ShyBaseActivity.showLoading() else this@ShyBaseActivity.hideLoading()
            }
            getErrorMsg().observe(this@ShyBaseActivity) {
                showToast(it!!)
            }
        }
    }

    protected open fun initObserve() {}

    private fun registerOuiCoreUiEvents() {
        (viewModel as? OuiCoreUiEvents)?.let { events ->
            events.observeUiEvents(
                this,
                ::toast,
                { finish() },
            )
            (viewModel as? BaseVM)?.loadingVisible?.observe(this) { needShow ->
                if (needShow) {
                    showWaiting()
                } else {
                    cancelWaiting()
                }
            }
        }
    }

    private fun hideKeyboard(view: View) {
        val imm = systemServiceOf(H9b2be54f._se_v1("").intern(), InputMethodManager::class.java) as InputMethodManager
        // Uses the focused view's window token.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun shouldHideKeyboard(view: View, ev: MotionEvent): Boolean {
        val globalRect = Rect().apply { view.getGlobalVisibleRect(this) }
        // True when the tap falls outside the focused view, so a tap inside the field keeps the
        // keyboard.
        return !globalRect.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Acts only on ACTION_DOWN with a focused view; the event always reaches super.
        if (touchClearFocus && ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus ?: return super.dispatchTouchEvent(ev)
            val selfTapDisqualifies = isTouchInExcludedViews(ev, keyboardExcludeViews)
            if (!selfTapDisqualifies && shouldHideKeyboard(v, ev)) {
                hideKeyboard(v)
                v.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    protected open fun findBottomInsetTarget(root: View): View? {
        // Returning null makes applyRootSystemBarsInset pad the root instead.
        return root.findViewById(R.id.bottomNavigation)
    }
}
