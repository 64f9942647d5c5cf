package com.telrotro.app.vm

import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent

/** 携带接口结果的单次事件（可为 null），与 [OuiSingleLiveEvent] 同一实现。 */
typealias DataMutableLiveData<T> = OuiSingleLiveEvent<T>
