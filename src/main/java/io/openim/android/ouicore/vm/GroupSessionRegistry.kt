/*
 * Shares one GroupVM process-wide without keeping it from being garbage collected.
 */
package io.openim.android.ouicore.vm

import java.lang.ref.WeakReference

/**
 * 以弱引用保存当前群会话的 GroupVM。
 */
object GroupSessionRegistry {
    @Volatile
    private var groupVmRef: WeakReference<GroupVM>? = null

    var groupVm: GroupVM?
        get() = groupVmRef?.get()
        set(value) {
            groupVmRef = value?.let { WeakReference(it) }
        }

    fun clearIf(vm: GroupVM) {
        // The identity check stops an older instance from clearing a different GroupVM that has
        // since replaced it.
        if (groupVm === vm) groupVm = null
    }
}
