package io.openim.android.ouicore.vm

import java.lang.ref.WeakReference

/** 以弱引用保存当前的会话列表 ViewModel。 */
object ContactListRegistry {
    @Volatile
    private var ref: WeakReference<ContactListVM>? = null

    var instance: ContactListVM?
        get() = ref?.get()
        set(value) {
            ref = value?.let { WeakReference(it) }
        }
}
