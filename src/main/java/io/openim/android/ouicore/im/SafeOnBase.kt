/*
 * Wraps OnBase callbacks so that results reach the caller only while a bound target is still live.
 * The abstract SafeOnBase makes onSuccess and onError final. Each one first calls isActive, and
 * only when that returns true does it forward to onSafeSuccess or onSafeError. The companion
 * factories build anonymous subclasses whose isActive checks a weakly held ViewModel, a
 * LifecycleOwner's state, a CancelToken, or nothing at all. When no onError lambda is given, each
 * factory's onSafeError falls back to the default log-and-toast handler.
 */
package io.openim.android.ouicore.im

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.listener.OnBase

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 让 SDK / 异步回调在所绑定的对象失效后不再触发回调.
 *
 * ## 使用说明
 *
 * 把原来的匿名 [OnBase] 换成下面三种之一:
 *
 *  1. **ViewModel 场景**, 用 [SafeOnBase.bindVm] 或 [SafeOnBase.bindViewModel].
 *     当 VM 被清理或释放时自动停止接收结果.
 *
 *  2. **Activity / Fragment / View 场景**, 用 [SafeOnBase.bindLifecycle].
 *     当对应生命周期低于要求的状态时自动停止接收结果.
 *
 *  3. **"全局持久"回调**, 用 [SafeOnBase.bindGlobal]
 *     或 [SafeOnBase.bindGlobalWithToken](可取消).
 *
 * 成功回调路径 (onSuccess) 与失败回调路径 (onError) 都会先经过 [isActive] 校验.
 */
abstract class SafeOnBase<T> : OnBase<T> {

    /**
     * 子类实现: 判断当前回调是否仍然有效, 返回 false 时内部所有回调都不会被触发.
     */
    protected abstract fun isActive(): Boolean

    /**
     * Called only after isActive has returned true, with the SDK's data passed through unchanged.
     */
    protected abstract fun onSafeSuccess(data: T)

    /**
     * 默认错误处理: 记录日志并通过 [ImErrorToast] 给用户显示提示.
     * 子类可重写以自定义错误行为.
     */
    protected open fun onSafeError(code: Int, error: String?) {
        // Builds the log text from fixed pieces joined with the numeric code and the error string;
        // a null error shows up as "null" through Kotlin string concatenation.
        val message = H9b2be54f._se_v1("").intern() + code + H9b2be54f._se_v1("").intern() + error
        XLog.e(H9b2be54f._se_v1("").intern(), message)
        ImErrorToast.toast(null, code, error)
    }

    /**
     * Marked final so that subclasses cannot skip the isActive gate; a result that arrives after
     * the target is gone is dropped silently, with nothing logged.
     */
    final override fun onSuccess(data: T) {
        if (!isActive()) return
        onSafeSuccess(data)
    }

    /**
     * Uses the same gate as onSuccess, so when the callback is inactive even the default
     * log-and-toast handler is skipped.
     */
    final override fun onError(code: Int, error: String?) {
        if (!isActive()) return
        onSafeError(code, error)
    }

    companion object {
        private const val TAG = ""

        /**
         * ViewModel 场景.
         *  - 当 VM 已被清理 (BaseVM.isCleared) 或已释放 (BaseViewModel.isReleased) 后, 回调不再触发.
         */
        @JvmStatic
        @JvmOverloads
        fun <T> bindViewModel(
            vm: ViewModel,
            onSuccess: (ViewModel, T) -> Unit,
            onError: ((ViewModel, Int, String?) -> Unit)? = null,
        ): OnBase<T> = object : SafeOnBase<T>() {
            // Held weakly so that a pending SDK call does not keep the ViewModel reachable; once
            // the ViewModel is collected, isActive turns false.
            private val vmRef = WeakReference(vm)
            override fun isActive(): Boolean {
                val target = vmRef.get() ?: return false
                // The flags are checked only on the types that carry them. A reachable ViewModel
                // that is neither BaseVM nor BaseViewModel passes both lines and counts as active.
                if (target is BaseVM && target.isCleared()) return false
                return target !is BaseViewModel || !target.isReleased
            }

            override fun onSafeSuccess(data: T) {
                // The reference is read again because the ViewModel could be collected between
                // isActive and this point; in that gap the result is dropped.
                val target = vmRef.get() ?: return
                onSuccess(target, data)
            }

            override fun onSafeError(code: Int, error: String?) {
                val target = vmRef.get() ?: return
                if (onError != null) {
                    onError(target, code, error)
                } else {
                    // Without an onError lambda this goes to the default handler in SafeOnBase,
                    // still only after the ViewModel was confirmed present.
                    super.onSafeError(code, error)
                }
            }
        }

        /**
         * 泛型版 ViewModel binder, 省去 Kotlin 场景下的 `(vm as T)` 类型转换.
         */
        inline fun <reified V : ViewModel, T> bindVm(
            vm: V,
            noinline onSuccess: (V, T) -> Unit,
            noinline onError: ((V, Int, String?) -> Unit)? = null,
        ): OnBase<T> = bindViewModel<T>(
            vm,
            onSuccess = { viewModel, data -> (onSuccess(viewModel as V, data)) },
            onError = onError?.let { callback ->
                { viewModel, code, error ->
                    (callback(viewModel as V, code, error))
                }
            },
        )

        /**
         * Activity / Fragment 场景.
         * @param minState 要求生命周期至少到达的状态, 默认 CREATED (onCreate 之后、onDestroy 之前).
         *                 若需要 onResume 之后才处理, 改成 [androidx.lifecycle.Lifecycle.State.RESUMED].
         */
        @JvmStatic
        @JvmOverloads
        fun <O : LifecycleOwner, T> bindLifecycle(
            owner: O,
            minState: Lifecycle.State = Lifecycle.State.CREATED,
            onSuccess: (O, T) -> Unit,
            onError: ((O, Int, String?) -> Unit)? = null,
        ): OnBase<T> = object : SafeOnBase<T>() {
            private val ownerRef = WeakReference(owner)
            override fun isActive(): Boolean {
                val target = ownerRef.get() ?: return false
                // With the default CREATED, the states CREATED, STARTED and RESUMED pass, while
                // INITIALIZED and DESTROYED fail, so a callback after onDestroy is dropped. With
                // RESUMED, a result that arrives while the owner is only STARTED is discarded, not
                // delayed.
                return target.lifecycle.currentState.isAtLeast(minState)
            }

            override fun onSafeSuccess(data: T) {
                val target = ownerRef.get() ?: return
                onSuccess(target, data)
            }

            override fun onSafeError(code: Int, error: String?) {
                val target = ownerRef.get() ?: return
                if (onError != null) {
                    onError(target, code, error)
                } else {
                    super.onSafeError(code, error)
                }
            }
        }

        /**
         * 全局/业务持久场景.
         * 不检查任何 owner, 回调始终有效.
         */
        @JvmStatic
        @JvmOverloads
        fun <T> bindGlobal(
            onSuccess: (T) -> Unit,
            onError: ((Int, String?) -> Unit)? = null,
        ): OnBase<T> = object : SafeOnBase<T>() {
            // Always active, so both lambdas stay strongly reachable for as long as the SDK holds
            // this callback.
            override fun isActive(): Boolean = true
            override fun onSafeSuccess(data: T) {
                onSuccess(data)
            }

            override fun onSafeError(code: Int, error: String?) {
                if (onError != null) {
                    onError(code, error)
                } else {
                    super.onSafeError(code, error)
                }
            }
        }

        /**
         * 可取消的全局回调 (配合 [CancelToken] 使用), 业务结束时务必 cancel.
         */
        @JvmStatic
        @JvmOverloads
        fun <T> bindGlobalWithToken(
            token: CancelToken,
            onSuccess: (T) -> Unit,
            onError: ((Int, String?) -> Unit)? = null,
        ): OnBase<T> = bindCancelable(token, onSuccess, onError)

        /**
         * bindGlobalWithToken delegates here unchanged; the only gate on the returned callback is
         * the token.
         */
        @JvmStatic
        @JvmOverloads
        fun <T> bindCancelable(
            token: CancelToken,
            onSuccess: (T) -> Unit,
            onError: ((Int, String?) -> Unit)? = null,
        ): OnBase<T> = object : SafeOnBase<T>() {
            // Read on every callback, so cancel affects every result delivered after it.
            // Cancelling cannot be undone, because the token only ever sets the flag to true.
            override fun isActive(): Boolean = !token.isCancelled
            override fun onSafeSuccess(data: T) {
                onSuccess(data)
            }

            override fun onSafeError(code: Int, error: String?) {
                if (onError != null) {
                    onError(code, error)
                } else {
                    super.onSafeError(code, error)
                }
            }
        }
    }

    /**
     * 简单的可取消令牌, 与 [bindGlobalWithToken] 配合使用.
     * 业务方在页面销毁时调用 [cancel], 防止已经注册的全局回调继续触发.
     */
    class CancelToken {
        /**
         * AtomicBoolean makes a cancel on one thread visible to a callback thread that reads
         * isCancelled.
         */
        private val cancelled = AtomicBoolean(false)
        fun cancel() = cancelled.set(true)
        val isCancelled: Boolean get() = cancelled.get()
    }
}
