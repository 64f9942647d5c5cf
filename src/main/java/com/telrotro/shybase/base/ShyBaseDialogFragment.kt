/*
 * Provides an abstract DialogFragment base: the subclass supplies a ViewBinding, the base then
 * runs initView, initData and initObservers and styles the dialog window from overridable
 * properties. Dim amount, animation, fullscreen size, dim flag and keyboard mode are set in
 * onViewCreated. Background removal, width, gravity, the cancelable flag and the dismiss, cancel
 * and show listeners are applied in onStart. Showing goes through showSafely and show, which skip
 * the commit once state is saved; safeDismiss and forceDestroy also remove the fragment from its
 * manager. Teardown is split: onDestroyView runs view cleanup, queued tasks and observer removal,
 * onDestroy the final hooks, and onDetach the external-reference hook.
 */
package com.telrotro.shybase.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.utils.XLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 基础 DialogFragment 实现，支持 ViewBinding。
 *
 */
abstract class ShyBaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    companion object {
        private const val TAG = ""

        // Bundle keys
        
        protected const val ARG_REQUEST_CODE = ""
        
        protected const val ARG_TAG = ""
        
        protected const val ARG_CANCELABLE = ""
        protected const val ARG_DIM_AMOUNT = ""
        protected const val ARG_WINDOW_ANIMATION = ""
        protected const val ARG_FULLSCREEN = ""
    }

    // 状态管理
    private var _binding: VB? = null
    /**
     * Set true when onDestroyView starts or by performEmergencyCleanup; nothing in this class sets
     * it back to false.
     */
    private val isViewDestroyed = AtomicBoolean(false)
    /**
     * Set true by onDestroy or performEmergencyCleanup; isCompletelyDestroyed reads it and
     * onSaveInstanceState writes it into the outgoing Bundle.
     */
    private val isDialogDestroyed = AtomicBoolean(false)
    /**
     * Re-entrancy guard for performCleanup: getAndSet makes a nested call return at once, and the
     * finally block clears it so a later teardown can run again.
     */
    private val isCleaningUp = AtomicBoolean(false)

    // 清理任务与生命周期观察者的集合
    private val cleanupTasks = mutableListOf<() -> Unit>()
    /**
     * Each observer is stored with the Lifecycle it was added to, so unregisterLifecycleObservers
     * can remove it from that same Lifecycle.
     */
    private val lifecycleObservers = mutableListOf<Pair<Lifecycle, LifecycleEventObserver>>()

    // 原始 tag
    var originalTag: String? = null
        /**
         * Assigned in onCreate, from the arguments Bundle or else the fragment's manager tag; used
         * as the log prefix and as the lookup key in isCompletelyDestroyed.
         */
        private set

    /**
     * Throws IllegalStateException whenever _binding is null: before onCreateView, after
     * onDestroyView when clearBindingOnDestroyView is true, and after forceDestroy.
     */
    protected val binding: VB
        get() = _binding ?: throw IllegalStateException(StringDecoder._se_v1("").intern())

    /**
     * Use this in callbacks that may arrive after the view is gone, where binding would throw.
     */
    protected val bindingOrNull: VB?
        get() = _binding

    // 配置属性， 需要时在子类中重写
    protected open val requestCode: Int = -1
    /**
     * Read in onStart by updateDialogProperties, so changing it only takes effect on the next
     * start.
     */
    protected open val cancelOnTouchOutside: Boolean = true
    /**
     * true picks dismissAllowingStateLoss in safeDismiss, which does not throw after state is
     * saved; false picks dismiss, which can.
     */
    protected open val useSafeDismiss: Boolean = true
    /**
     * Gates both the delayed removal after safeDismiss and the posted removal after a dismiss
     * event.
     */
    protected open val autoRemoveFromFragmentManager: Boolean = true
    protected open val clearBindingOnDestroyView: Boolean = true
    /**
     * Applied in onViewCreated; if showBackground is false, applyWindowLayout later overwrites it
     * with 0 in onStart, e.g. 0.5f becomes 0f.
     */
    protected open val dimAmount: Float = 0.5f
    protected open val windowAnimation: Int = 0
    /**
     * Sets MATCH_PARENT on both axes in onViewCreated; if isWidthScreen is also true, onStart runs
     * later and resets the height to WRAP_CONTENT.
     */
    protected open val isFullscreen: Boolean = false
    protected open val showBackground: Boolean = true
    protected open val isBottom: Boolean = false
    protected open val isWidthScreen: Boolean = false

    // ------------------- 抽象方法和核心 API -------------------

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB
    /**
     * Called first in onViewCreated, after createBinding has run, so binding is safe to use here.
     */
    protected abstract fun initView()
    protected open fun initData() {}
    protected open fun initObservers() {}
    /**
     * Called only while _binding is non-null, after every view background in the tree has been
     * cleared.
     */
    protected open fun onCleanupViewResources() {}
    protected open fun onFinalCleanup() {}
    protected open fun onClearExternalReferences() {}
    /**
     * The three hooks below run from the dialog listeners installed in onStart; after
     * onDestroyView clears those listeners they no longer fire.
     */
    protected open fun onDialogDismissed() {}
    protected open fun onDialogCancelled() {}
    protected open fun onDialogShown() {}

    // ------------------- Fragment 生命周期方法 -------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logLifecycle(StringDecoder._se_v1("").intern())

        // An argument-supplied tag wins; otherwise the tag the fragment was added under is used.
        originalTag = arguments?.getString(StringDecoder._se_v1("").intern()) ?: tag

        // Must run before the dialog is created, which DialogFragment does after onCreate, for the
        // theme to apply.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        logLifecycle(StringDecoder._se_v1("").intern())
        // The container is passed so the binding can take layout params from it; the root becomes
        // the dialog's content view.
        _binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logLifecycle(StringDecoder._se_v1("").intern())

        // 标准初始化流程
        initView()
        initData()
        initObservers()

        // 对 Dialog 进行高级设置
        setupDialogWindow()
        // Must come after onCreateView has returned a view, since viewLifecycleOwner throws while
        // no view exists.
        registerLifecycleObservers()
    }

    override fun onStart() {
        super.onStart()
        logLifecycle(StringDecoder._se_v1("").intern())
        // Runs on every start, so the layout settings and listeners are applied again each time
        // the fragment restarts.
        applyWindowLayout()
        updateDialogProperties()
    }

    override fun onResume() {
        super.onResume()
        logLifecycle(StringDecoder._se_v1("").intern())
    }

    override fun onPause() {
        super.onPause()
        logLifecycle(StringDecoder._se_v1("").intern())
    }

    override fun onStop() {
        super.onStop()
        logLifecycle(StringDecoder._se_v1("").intern())
    }

    override fun onDestroyView() {
        logLifecycle(StringDecoder._se_v1("").intern())
        // The flag is set before cleanup, and cleanup runs before clearBinding, because
        // cleanupViewResources needs _binding to reach the view tree.
        isViewDestroyed.set(true)
        performCleanup()
        if (clearBindingOnDestroyView) {
            clearBinding()
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        logLifecycle(StringDecoder._se_v1("").intern())
        isDialogDestroyed.set(true)
        performFinalCleanup()
        super.onDestroy()
    }

    override fun onDetach() {
        logLifecycle(StringDecoder._se_v1("").intern())
        clearExternalReferences()
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        logLifecycle(StringDecoder._se_v1("").intern())
        // Records whether onDestroy has already run at the moment state is saved.
        outState.putBoolean(StringDecoder._se_v1("").intern(), isDialogDestroyed.get())
    }

    // ------------------- 公共 API（供 Activity/Fragment 使用） -------------------

    /**
     * 在指定的 FragmentManager 中显示 Dialog Fragment
     *
     * @param fragmentManager 目标 FragmentManager
     * @param tag 可选的自定义 tag，若为空则使用类名
     *
     * 此方法：
     * 1. 当 FragmentManager 或自身状态已保存时不执行显示
     * 2. 当相同 tag 的 Dialog 已显示时直接返回（防止重复）
     * 3. 在显示前自动移除相同 tag 的旧实例
     */
    fun showSafely(fragmentManager: FragmentManager, tag: String? = null) {
        // 1. 状态校验：若 FragmentManager 或自身状态已保存，则不执行显示
        if (fragmentManager.isStateSaved || isStateSaved) {
            // Returns without showing; the caller gets no exception or result to tell it the
            // dialog did not appear.
            logWarning(StringDecoder._se_v1("").intern())
            return
        }

        try {
            // Without a tag, all instances of one subclass share its simple class name, so a
            // second instance is blocked while the first is showing and replaces it otherwise.
            val showTag = tag ?: this@ShyBaseDialogFragment.javaClass.simpleName

            // 2. 查找是否存在相同 tag 的 Dialog，避免被重复 show
            val existingDialog = fragmentManager.findFragmentByTag(showTag)
            if (existingDialog != null) {
                // Base-class dialogs use isShowing (dialog showing, added, not being removed);
                // other DialogFragments need a showing dialog and isAdded; any other fragment
                // counts as not showing and is removed below.
                val isExistingDialogShowing = when (existingDialog) {
                    is ShyBaseDialogFragment<*> -> existingDialog.isShowing()
                    is DialogFragment -> {
                        // 对于普通 DialogFragment，检查其内部 Dialog 是否正在显示且已添加
                        existingDialog.dialog?.isShowing == true && existingDialog.isAdded
                    }

                    else -> false
                }

                if (isExistingDialogShowing) {
                    logWarning(StringDecoder._se_v1("").intern() + showTag + StringDecoder._se_v1("").intern())
                    return // 若相同 tag 的 Dialog 正在显示，则直接返回（避免重复创建）
                } else {
                    // The stale instance is removed synchronously so the following add does not
                    // find two fragments under one tag; executePendingTransactions throws
                    // IllegalStateException if called during another transaction, which the catch
                    // below logs.
                    fragmentManager.beginTransaction().remove(existingDialog).commitAllowingStateLoss()
                    fragmentManager.executePendingTransactions() // 确保移除操作完成
                }
            }

            // 3. 执行显示逻辑
            show(fragmentManager, showTag)
        } catch (e: IllegalStateException) {
            // 捕获 IllegalStateException
            logError(StringDecoder._se_v1("").intern(), e)
        } catch (e: Exception) {
            // 捕获其他通用异常，避免程序崩溃
            logError(StringDecoder._se_v1("").intern(), e)
        }
    }

    /**
     * 便捷方法：显示带有参数的 Dialog Fragment
     *
     * @param fragmentManager 目标 FragmentManager
     * @param args 传递给 Dialog 的参数 Bundle
     * @param tag 可选的自定义 tag
     */

    fun showWithArgs(fragmentManager: FragmentManager, args: Bundle, tag: String? = null) {
        // Replaces any arguments set earlier, including a Bundle assigned by Builder.build.
        arguments = args
        showSafely(fragmentManager, tag)
    }

    /**
     * 安全地关闭 Dialog，并随后延迟从 FragmentManager 中移除。
     */
    fun safeDismiss() {
        // Guards against double calls: once removal has started or the fragment is detached, a
        // second call only logs.
        if (!isAdded || isRemoving) {
            logWarning(StringDecoder._se_v1("").intern())
            return
        }

        try {
            if (useSafeDismiss) {
                dismissAllowingStateLoss()
            } else {
                dismiss()
            }

            // 异步地在管理器中处理清理工作
            Handler(Looper.getMainLooper()).postDelayed({ removeFromFragmentManagerIfNeeded() }, 150)
        } catch (e: IllegalStateException) {
            logError(StringDecoder._se_v1("").intern(), e)
        } catch (e: Exception) {
            logError(StringDecoder._se_v1("").intern(), e)
        }
    }

    /**
     * 安全地强制销毁对话框及其所有资源，即使在状态异常的情况下。
     * 当需要立即强制销毁，不论其当前状态如何时，应使用此方法。
     */
    fun forceDestroy() {
        logWarning(StringDecoder._se_v1("").intern())
        // All three steps share one catch, so an exception in an earlier step skips the ones after
        // it.
        try {
            dismissAllowingStateLoss()
            removeFromFragmentManagerImmediately()
            performEmergencyCleanup()
        } catch (e: Exception) {
            logError(StringDecoder._se_v1("").intern(), e)
        }
    }

    /**
     * 优先返回 ApplicationContext，否则返回 requireContext()。
     */
    protected fun getSafeContext(): Context {
        // Returns the application context while attached; when context is null, requireContext
        // throws IllegalStateException.
        return context?.applicationContext ?: requireContext()
    }

    // ------------------- 窗口和外观配置 -------------------

    /**
     * 配置 Dialog 窗口属性（如遮罩层透明度、软键盘模式和标志）。
     * 如果需要执行自定义的窗口设置，可以重写此方法。
     */
    protected open fun setupDialogWindow() {
        dialog?.window?.let { window ->
            // 应用遮罩层透明度与自定义的窗口动画
            window.setDimAmount(dimAmount)
            // 0 leaves the theme's window animation unchanged.
            if (windowAnimation != 0) {
                window.setWindowAnimations(windowAnimation)
            }

            // 应用全屏布局
            if (isFullscreen) {
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            // 默认标志：启用背景遮罩
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // 软键盘模式：弹出时调整窗口大小
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    /**
     * 应用窗口布局配置
     */
    private fun applyWindowLayout() {
        // Runs in onStart, after setupDialogWindow, so its width, dim and gravity settings
        // override the earlier ones.
        dialog?.window?.let { window ->
            if (!showBackground) {
                // 去除背景遮罩
                val attrs = window.attributes
                attrs.dimAmount = 0f
                window.attributes = attrs
            }

            if (isWidthScreen) {
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            // Gravity only moves the window; the width stays as the theme sets it unless
            // isWidthScreen is also true.
            if (isBottom) {
                // 底部弹窗
                window.setGravity(Gravity.BOTTOM)
            }

        }
    }

    /**
     * 将 dimAmount（遮罩层透明度）应用于 Dialog 窗口。
     */
    protected fun Window.setDimAmount(amount: Float) {
        // Reassigning attributes pushes the changed params back to the window; editing the
        // returned object alone does not update a window already shown.
        attributes = attributes.apply {
            dimAmount = amount
        }
    }

    /**
     * 将自定义的 AnimationResId 应用于 Dialog 窗口。
     */
    protected fun Window.setWindowAnimations(animationResId: Int) {
        attributes = attributes.apply {
            windowAnimations = animationResId
        }
    }

    // ------------------- 安全与验证 -------------------

    /**
     * 验证 Dialog Fragment 是否真正处于显示状态。
     */
    fun isShowing(): Boolean {
        // All three conditions are needed: the dialog can still report showing while the fragment
        // is being removed.
        return dialog?.isShowing == true && isAdded && !isRemoving
    }

    /**
     * 检查 Dialog 是否被彻底终止，适用于重要操作前的最终检查。
     */
    fun isCompletelyDestroyed(): Boolean {
        // Short-circuit order matters: when the fragment is not added, true is returned before
        // parentFragmentManager, which throws for an unattached fragment, is evaluated; the last
        // test is true when another instance or nothing holds originalTag.
        return isDialogDestroyed.get() || !isAdded || isRemoving ||
                parentFragmentManager?.findFragmentByTag(originalTag) != this
    }


    // ------------------- 私有帮助方法 -------------------

    /**
     * 配置 Dialog 的可取消属性以及关闭、取消和显示监听器。
     */
    private fun updateDialogProperties() {
        dialog?.let { dialog ->
            // 设置 Dialog 是否可取消
            dialog.setCancelable(arguments?.getBoolean(StringDecoder._se_v1("").intern(), true) ?: true)
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)

            // These listeners are cleared by cleanupDialogReferences during onDestroyView.
            dialog.setOnDismissListener {
                handleDialogDismiss()
            }

            dialog.setOnCancelListener {
                handleDialogCancel()
            }

            dialog.setOnShowListener {
                handleDialogShow()
            }
        }
    }

    /**
     * 配置生命周期感知，以实现正确的清理和资源管理。
     */
    private fun registerLifecycleObservers() {
        // 观察 view lifecycle destruction
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                onViewLifecycleDestroyed()
            }
        }.also {
            // The pair is recorded so performCleanup can remove this observer later.
            lifecycleObservers.add(viewLifecycleOwner.lifecycle to it)
        })

        // 观察 main fragment lifecycle
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                onFragmentLifecycleDestroyed()
            }
        }.also {
            lifecycleObservers.add(lifecycle to it)
        })
    }

    /**
     * 管理 Dialog 显示结束后的 Fragment 清理工作。
     */
    private fun removeFromFragmentManagerIfNeeded() {
        // 仅在开启自动移除且状态未保存时，从 FragmentManager 中删除
        if (autoRemoveFromFragmentManager && !isStateSaved) {
            // Removal is skipped once state is saved, leaving the fragment in the manager.
            removeFromFragmentManagerImmediately()
        }
    }

    /**
     * 从 FragmentManager 中立即删除 Fragment。
     * 使用 commitAllowingStateLoss 提交并立即执行。
     */
    private fun removeFromFragmentManagerImmediately() {
        try {
            // parentFragmentManager throws when the fragment has no manager, which the catch below
            // also absorbs.
            val fragmentManager = parentFragmentManager
            fragmentManager.beginTransaction()
                .remove(this)
                .commitAllowingStateLoss()
            // Runs the removal now instead of on a later main-thread pass, so callers see it
            // applied on return.
            fragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            // Ignore exceptions during a forceful removal
        }
    }

    /**
     * 处理 Dialog 被关闭的情况。
     */
    private fun handleDialogDismiss() {
        logLifecycle(StringDecoder._se_v1("").intern())
        onDialogDismissed()
        // Only when the fragment is still attached and not already being removed; posting defers
        // the removal until this dismiss callback has returned.
        if (autoRemoveFromFragmentManager && isAdded && !isRemoving) {
            Handler(Looper.getMainLooper()).post {
                removeFromFragmentManagerIfNeeded()
            }
        }
    }

    /**
     * 处理 Dialog 被取消的情况（例如，用户点击返回按钮）。
     */
    private fun handleDialogCancel() {
        logLifecycle(StringDecoder._se_v1("").intern())
        onDialogCancelled()
    }

    /**
     * Handles Dialog being shown
     */
    private fun handleDialogShow() {
        logLifecycle(StringDecoder._se_v1("").intern())
        onDialogShown()
    }

    /**
     * 执行主要清理工作（视图资源、清理任务、生命周期监听器、Dialog 监听器）。
     * 实现防重入检查以防止清理循环。
     */
    private fun performCleanup() {
        // Returns at once if a cleanup is already running on this instance.
        if (isCleaningUp.getAndSet(true)) return // 已经在处理中
        try {
            // 清理视图资源
            cleanupViewResources()

            // 执行清理任务
            executeCleanupTasks()

            // 移除生命周期监听器
            unregisterLifecycleObservers()

            // 清理 Dialog 监听器
            cleanupDialogReferences()

        } finally {
            // Always cleared, even if a step throws, so a later teardown is not blocked.
            isCleaningUp.set(false)
        }
    }

    /**
     * 执行最终的销毁工作，以防止内存泄漏。
     */
    private fun performFinalCleanup() {
        // 清理静态引用
        clearStaticReferences()

        // 从注册表中注销自身
        DialogFragmentRegistry.unregister(this)

        // 供子类扩展的最终清理
        onFinalCleanup()
    }

    /**
     * 在出现紧急情况（例如强制销毁）时使用的强制清理工作。
     */
    private fun performEmergencyCleanup() {
        // 清除绑定引用
        clearBinding()

        // 清理视图资源
        cleanupViewResources()

        // 执行清理任务
        executeCleanupTasks()

        // 移除生命周期监听器
        unregisterLifecycleObservers()

        // 清理 Dialog 监听器
        cleanupDialogReferences()

        // 清理静态引用
        clearStaticReferences()

        // 标记为已销毁
        isDialogDestroyed.set(true)
        // Because clearBinding runs first on this path, cleanupViewResources finds no binding and
        // onCleanupViewResources is not called.
        isViewDestroyed.set(true)
    }

    /**
     * 清理视图资源引用
     * 释放视图树中的资源，并将背景设置为null，以帮助GC。
     */
    private fun cleanupViewResources() {
        // Works only while a binding exists; exceptions are logged so the remaining cleanup steps
        // still run.
        _binding?.let { binding ->
            try {
                //释放视图树中的资源
                binding.root.background = null
                if (binding.root is ViewGroup) {
                    // Only a ViewGroup root has children to walk; a single-view root just loses
                    // its own background.
                    unbindDrawablesRecursively(binding.root as ViewGroup)
                }

                // 供子类扩展的视图资源清理
                onCleanupViewResources()
            } catch (e: Exception) {
                logError(StringDecoder._se_v1("").intern(), e)
            }
        }
    }

    /**
     * 清理Dialog的监听器
     */
    private fun cleanupDialogReferences() {
        dialog?.apply {
            setOnDismissListener(null)
            setOnCancelListener(null)
            setOnShowListener(null)
        }
    }

    /**
     * 清理静态引用（当前无操作）。
     */
    private fun clearStaticReferences() {
    }

    /**
     * 清理绑定引用。
     */
    private fun clearBinding() {
        _binding = null
    }

    /**
     * 清理外部引用。
     * 通过 onClearExternalReferences 交由子类清理可能持有 Dialog 引用的外部监听器或回调。
     */
    private fun clearExternalReferences() {
        onClearExternalReferences()
    }

    /**
     * 执行清理任务。
     * 执行通过 addCleanupTask 添加的所有清理任务，并防止错误影响执行。
     */
    private fun executeCleanupTasks() {
        // Each task runs in its own try, so one failing task does not stop the rest.
        cleanupTasks.forEach { task ->
            try {
                task()
            } catch (e: Exception) {
                logError(StringDecoder._se_v1("").intern(), e)
            }
        }
        // Cleared after running, so each registered task runs at most once; a task added later
        // waits for the next cleanup.
        cleanupTasks.clear()
    }

    /**
     * 移除所有添加的生命周期监听器。
     */
    private fun unregisterLifecycleObservers() {
        lifecycleObservers.forEach { (lifecycle, observer) ->
            lifecycle.removeObserver(observer)
        }
        // Clearing the list keeps a second cleanup from removing the same observers again.
        lifecycleObservers.clear()
    }

    /**
     * 提供可供子类添加清理任务的 API。
     * @param task 将在清理时执行的 Lambda 函数。
     */
    protected fun addCleanupTask(task: () -> Unit) {
        // Tasks run during onDestroyView or forceDestroy, in the order they were added.
        cleanupTasks.add(task)
    }

    /**
     * 递归解绑资源
     */
    private fun unbindDrawablesRecursively(view: ViewGroup) {
        // Depth-first: for a root holding a layout with two text views, the layout's background is
        // cleared, then each text view's.
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            // 设置背景为 null 以清理资源
            child.background = null
            if (child is ViewGroup) {
                unbindDrawablesRecursively(child)
            }
        }
    }

    /**
     * 返回用于日志记录的 TAG。
     * 优先使用原始标签，否则使用类名。
     */
    private fun getLogTag(): String = "${originalTag ?: this::class.java.simpleName}"

    /**
     * 将信息日志输出到 XLog。
     */
    protected fun logInfo(message: String) {
        XLog.i(StringDecoder._se_v1("").intern(), "${getLogTag()}${StringDecoder._se_v1("").intern()}$message")
    }

    /**
     * 将警告日志输出到 XLog。
     */
    fun logWarning(message: String) {
        XLog.w(StringDecoder._se_v1("").intern(), "${getLogTag()}${StringDecoder._se_v1("").intern()}$message")
    }

    /**
     * 将错误日志输出到 XLog。
     */
    protected fun logError(message: String, throwable: Throwable? = null) {
        val separator = StringDecoder._se_v1("").intern()
        val logTag = StringDecoder._se_v1("").intern()
        if (throwable != null) {
            // The throwable is passed on so its stack trace is logged along with the message.
            XLog.e(logTag, "${getLogTag()}$separator$message", throwable)
        } else {
            XLog.e(logTag, "${getLogTag()}$separator$message")
        }
    }

    /**
     * 将生命周期事件（如 onCreateView、onViewCreated 等）记录到日志中。
     */
    private fun logLifecycle(method: String) {
        XLog.d(StringDecoder._se_v1("").intern(), "${getLogTag()}${StringDecoder._se_v1("").intern()}$method")
    }

    /**
     * 处理视图生命周期的销毁。
     * 记录日志。
     */
    private fun onViewLifecycleDestroyed() {
        logLifecycle(StringDecoder._se_v1("").intern())
    }

    /**
     * 处理片段生命周期的销毁。
     * 记录日志。
     */
    private fun onFragmentLifecycleDestroyed() {
        logLifecycle(StringDecoder._se_v1("").intern())
    }

    /**
     * Collects options into one Bundle and attaches it to a fragment through build.
     */
    class Builder {
        private val args = Bundle()
        private var tag: String? = null

        fun setRequestCode(requestCode: Int): Builder {
            args.putInt(StringDecoder._se_v1("").intern(), requestCode)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            args.putBoolean(StringDecoder._se_v1("").intern(), cancelable)
            return this
        }

        fun setDimAmount(dimAmount: Float): Builder {
            args.putFloat(StringDecoder._se_v1("").intern(), dimAmount)
            return this
        }

        fun setWindowAnimation(animationResId: Int): Builder {
            args.putInt(StringDecoder._se_v1("").intern(), animationResId)
            return this
        }

        fun setTag(tag: String): Builder {
            this.tag = tag
            args.putString(StringDecoder._se_v1("").intern(), tag)
            return this
        }

        fun setFullscreen(fullscreen: Boolean): Builder {
            args.putBoolean(StringDecoder._se_v1("").intern(), fullscreen)
            return this
        }

        /**
         * Assigns the builder's own Bundle, not a copy, so reusing one Builder for two fragments
         * gives both the same arguments object.
         */
        fun <T : ShyBaseDialogFragment<*>> build(fragment: T): T {
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 仅在 FragmentManager 状态允许且尚未添加时添加 Dialog。
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Silently does nothing when state is saved, the manager is destroyed, or this instance is
        // already added.
        if (!manager.isStateSaved && !manager.isDestroyed && !isAdded) {
            try {
                val transaction = manager.beginTransaction()
                transaction.add(this, tag)
                // 注意：允许丢失状态的提交
                transaction.commitAllowingStateLoss()
            } catch (e: IllegalStateException) {
                // commitAllowingStateLoss only schedules the add, so the fragment's lifecycle
                // begins on a later main-thread pass.
                XLog.e(e)
            }
        }
    }
}
