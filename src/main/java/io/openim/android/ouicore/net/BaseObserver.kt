/*
 * Adapts an RxJava Observer so that subclasses implement only onSuccess, called once per emitted
 * item, and onFail. Errors first pass through ResponseExceptionHandle, which turns HTTP failures
 * into a code, a message and an error JSON. Subscription and completion are ignored.
 */
package io.openim.android.ouicore.net

import android.text.TextUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T : Any> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        val throwable = ResponseExceptionHandle.instance.handleException(e)
        // onFail runs only when the handler returns non-null, which happens only for
        // HttpException; any other error never reaches the subclass.
        if (throwable != null) {
            // A missing message or JSON is passed as an empty string, so onFail never receives
            // null.
            val errMsg: String =
                if (TextUtils.isEmpty(throwable.message)) "" else throwable.message!!
            val errJson: String =
                if (TextUtils.isEmpty(throwable.errJson)) "" else throwable.errJson!!
            val status: Int = throwable.code
            onFail(status, errMsg, errJson)
            throwable.code
        }
    }

    override fun onComplete() {}

    protected abstract fun onSuccess(t: T)
    protected abstract fun onFail(errCode: Int, errMsg: String, errJson: String)
}
