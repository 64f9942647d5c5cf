package io.openim.android.ouicore.base.vm

import androidx.lifecycle.MutableLiveData

/** 带初始值的 LiveData。 */
class State<T>(value: T) : MutableLiveData<T>(value) {
    /** 内容已就地修改后通知观察者 */
    fun update() {
        value = value
    }
}

