package com.telrotro.shybase.vm

import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent

/** 与 ouicore 的 [OuiSingleLiveEvent] 是同一个类。 */
typealias SingleLiveEvent<T> = OuiSingleLiveEvent<T>
