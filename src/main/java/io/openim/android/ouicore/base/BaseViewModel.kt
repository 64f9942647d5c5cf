package io.openim.android.ouicore.base

import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.net.BaseObserver
import io.openim.android.ouicore.net.IRequestResultErrorInfoListener
import io.openim.android.ouicore.net.IRequestResultListener
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Base ViewModel that runs requests on the IO scheduler and delivers their
 * results on the main thread.
 */
open class BaseViewModel : BaseVM() {

    private var resourcesCleanedUp: Boolean = false

    /**
     * Override this method to release additional ViewModel-scoped resources.
     * Called automatically when the ViewModel is being cleared.
     */
    protected open fun cleanup() {
        // Subclasses can override to release additional resources
    }

    /**
     * Check if this ViewModel has been cleared.
     */
    val isReleased: Boolean
        get() = this.isCleared()

    override fun onCleared() {
        teardown()
        super.onCleared()
    }

    /**
     * Execute a request with result listener.
     */
    protected fun <R : Any> request(
        observable: Observable<R>,
        iRequestResultListener: IRequestResultListener<R>
    ) {
        quest(observable).subscribe(object : BaseObserver<R>() {
            override fun onSuccess(result: R) {
                iRequestResultListener.onSuccess(result)
            }

            override fun onFail(code: Int, msg: String, errJson: String) {
                iRequestResultListener.onFail(code, msg)
            }
        })
    }

    /**
     * Execute a request with error info listener.
     */
    protected fun <R : Any> requestAndErrorBack(
        observable: Observable<R>,
        iRequestResultErrorInfoListener: IRequestResultErrorInfoListener<R>
    ) {
        quest(observable).subscribe(object : BaseObserver<R>() {
            override fun onSuccess(result: R) {
                iRequestResultErrorInfoListener.onSuccess(result)
            }

            override fun onFail(code: Int, msg: String, errJson: String) {
                iRequestResultErrorInfoListener.onFail(code, msg, errJson)
            }
        })
    }

    companion object {
        private fun <R : Any> handle(): ObservableTransformer<R, R> {
            return ObservableTransformer { upstream: Observable<R> ->
                upstream
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }

        private fun <R : Any> quest(observable: Observable<R>): Observable<R> {
            return observable.compose(handle())
        }
    }

    /**
     * Runs [cleanup] once; later calls do nothing.
     */
    fun teardown() {
        if (!resourcesCleanedUp) {
            resourcesCleanedUp = true
            cleanup()
        }
    }
}
