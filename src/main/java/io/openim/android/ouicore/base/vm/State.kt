package io.openim.android.ouicore.base.vm

import androidx.lifecycle.MutableLiveData

/** 带初始值的 LiveData。 */
class State<T>(value: T) : MutableLiveData<T>(value)
