/*
 * Wraps the SDK's message-send callback so that progress, error and success events are passed on
 * only while a liveness check holds. Each final SDK override reads isActive first and drops the
 * event when it is false; otherwise it hands the event to an onSafe hook. The companion factories
 * build anonymous subclasses that are always active, or tied to a cancel token, a LifecycleOwner's
 * state or a ViewModel's cleared flags, and their hooks call the supplied lambdas. The owner-bound
 * variants hold only weak references, so a pending send does not keep its owner reachable.
 */
package io.openim.android.ouicore.im

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.Message

import java.lang.ref.WeakReference

/**
 * Subclasses supply isActive and onSafeSuccess; the SDK entry points are final so the gate cannot
 * be bypassed by overriding them.
 */
abstract class SafeOnMsgSendCallback : OnMsgSendCallback {

    /**
     * Read afresh for every incoming event, so an event that arrives while it is false is dropped,
     * not queued for later.
     */
    protected abstract val isActive: Boolean

    /**
     * Default error handling, used when no error lambda is given: logs the code and message
     * through XLog, then shows an error toast for that code.
     */
    protected open fun onSafeError(code: Int, error: String?) {
        XLog.e(
            H9b2be54f._se_v1("").intern(),
            "${H9b2be54f._se_v1("").intern()}$code${H9b2be54f._se_v1("").intern()}$error"
        )
        ImErrorToast.toast(null, code, error)
    }

    /**
     * No-op by default, so progress events are ignored unless a subclass overrides this.
     */
    protected open fun onSafeProgress(progress: Long) {}

    protected abstract fun onSafeSuccess(message: Message)

    final override fun onProgress(progress: Long) {
        if (!isActive) return
        onSafeProgress(progress)
    }

    final override fun onError(code: Int, error: String?) {
        if (!isActive) return
        onSafeError(code, error)
    }

    final override fun onSuccess(message: Message) {
        if (!isActive) return
        onSafeSuccess(message)
    }

    companion object {
        private const val TAG = ""

        /** 始终处于活动状态，回调总会执行。 */
        @JvmStatic
        @JvmOverloads
        fun bindGlobal(
            onSuccess: (Message) -> Unit,
            onError: ((Int, String?) -> Unit)? = null,
            onProgress: ((Long) -> Unit)? = null,
        ): OnMsgSendCallback = object : SafeOnMsgSendCallback() {
            override val isActive: Boolean get() = true

            override fun onSafeSuccess(message: Message) = onSuccess(message)

            override fun onSafeError(code: Int, error: String?) {
                // invoke returns Unit, which is non-null, so the elvis fallback to the default
                // log-and-toast only runs when onError is null.
                onError?.invoke(code, error) ?: super.onSafeError(code, error)
            }

            override fun onSafeProgress(progress: Long) {
                onProgress?.invoke(progress)
            }
        }

        /** 与 [bindCancelable] 等价。 */
        @JvmStatic
        @JvmOverloads
        fun bindGlobalWithToken(
            token: SafeOnBase.CancelToken,
            onSuccess: (Message) -> Unit,
            onError: ((Int, String?) -> Unit)? = null,
            onProgress: ((Long) -> Unit)? = null,
        ): OnMsgSendCallback = bindCancelable(token, onSuccess, onError, onProgress)

        /** 与 [SafeOnBase.CancelToken] 配对：token 被取消后不再回调。 */
        @JvmStatic
        @JvmOverloads
        fun bindCancelable(
            token: SafeOnBase.CancelToken,
            onSuccess: (Message) -> Unit,
            onError: ((Int, String?) -> Unit)? = null,
            onProgress: ((Long) -> Unit)? = null,
        ): OnMsgSendCallback = object : SafeOnMsgSendCallback() {
            // Checked per event, so cancelling the token mid-send suppresses every later progress,
            // error and success call for that send.
            override val isActive: Boolean get() = !token.isCancelled

            override fun onSafeSuccess(message: Message) = onSuccess(message)

            override fun onSafeError(code: Int, error: String?) {
                onError?.invoke(code, error) ?: super.onSafeError(code, error)
            }

            override fun onSafeProgress(progress: Long) {
                onProgress?.invoke(progress)
            }
        }

        /** 生命周期低于 [minState] 或 owner 已被回收后不回调。 */
        @JvmStatic
        @JvmOverloads
        fun bindLifecycle(
            owner: LifecycleOwner,
            minState: Lifecycle.State = Lifecycle.State.CREATED,
            onSuccess: (LifecycleOwner, Message) -> Unit,
            onError: ((LifecycleOwner, Int, String?) -> Unit)? = null,
            onProgress: ((LifecycleOwner, Long) -> Unit)? = null,
        ): OnMsgSendCallback = object : SafeOnMsgSendCallback() {
            // A weak reference keeps a pending send from holding a destroyed Activity or Fragment
            // in memory.
            private val ownerRef = WeakReference(owner)

            override val isActive: Boolean
                get() {
                    // A collected owner counts as inactive. Example: with the default CREATED,
                    // events are delivered after onCreate and dropped once the owner reaches
                    // DESTROYED.
                    val o = ownerRef.get() ?: return false
                    return o.lifecycle.currentState.isAtLeast(minState)
                }

            override fun onSafeSuccess(message: Message) {
                // The owner can be collected between the isActive check and this call, so it is
                // read again and the event is dropped if it is gone.
                val o = ownerRef.get() ?: return
                onSuccess(o, message)
            }

            override fun onSafeError(code: Int, error: String?) {
                val o = ownerRef.get() ?: return
                // Unlike the global and token variants, a vanished owner here also skips the
                // default log-and-toast.
                onError?.invoke(o, code, error) ?: super.onSafeError(code, error)
            }

            override fun onSafeProgress(progress: Long) {
                val o = ownerRef.get() ?: return
                onProgress?.invoke(o, progress)
            }
        }

        /** [BaseVM.isCleared] / [BaseViewModel.isReleased] 为 true 或 ViewModel 已被回收后不回调。 */
        @JvmStatic
        @JvmOverloads
        fun bindViewModel(
            vm: ViewModel,
            onSuccess: (ViewModel, Message) -> Unit,
            onError: ((ViewModel, Int, String?) -> Unit)? = null,
            onProgress: ((ViewModel, Long) -> Unit)? = null,
        ): OnMsgSendCallback = object : SafeOnMsgSendCallback() {
            private val vmRef = WeakReference(vm)

            override val isActive: Boolean
                get() {
                    val vm = vmRef.get() ?: return false
                    // A ViewModel may extend both types, and either flag alone makes the callback
                    // inactive; a plain ViewModel stays active until it is collected.
                    if (vm is BaseVM && vm.isCleared()) return false
                    if (vm is BaseViewModel && vm.isReleased) return false
                    return true
                }

            override fun onSafeSuccess(message: Message) {
                val vm = vmRef.get() ?: return
                onSuccess(vm, message)
            }

            override fun onSafeError(code: Int, error: String?) {
                val vm = vmRef.get() ?: return
                onError?.invoke(vm, code, error) ?: super.onSafeError(code, error)
            }

            override fun onSafeProgress(progress: Long) {
                val vm = vmRef.get() ?: return
                onProgress?.invoke(vm, progress)
            }
        }
    }
}
