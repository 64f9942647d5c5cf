/*
 * Wraps MutableLiveData with a pending flag: each write raises the flag, and the wrapped observer
 * clears it before forwarding, so each value is delivered once.
 */
package io.openim.android.ouicore.base.vm

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 仅把「最近一次事件」交给**正在观察的** [Observer]；若尚无 Observer（例如从 IM 回调里先发 Toast、页面稍后才 `observe`），事件会**一直保留**，直到有观察者出现。
 * 适用于 Toast、关闭页信号等不应 replay 给新订阅者的场景。
 */
class OuiSingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    override fun postValue(value: T?) {
        pending.set(true)
        super.postValue(value)
    }

    override fun setValue(value: T?) {
        // LiveData's setValue must run on the main thread, so calls from other threads go through
        // postValue instead.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            postValue(value)
            return
        }
        pending.set(true)
        super.setValue(value)
    }
}
