package io.openim.android.ouiconversation.session

import io.openim.android.ouiconversation.vm.ChatVM
import io.openim.android.ouiconversation.vm.RedVM
import java.lang.ref.WeakReference

/** 当前打开的会话页的 VM（弱引用）。 */
object ChatSessionRegistry {
    private var chatVmRef: WeakReference<ChatVM>? = null
    private var redVmRef: WeakReference<RedVM>? = null

    var chatVm: ChatVM?
        get() = chatVmRef?.get()
        set(value) {
            chatVmRef = value?.let { WeakReference(it) }
        }

    var redVm: RedVM?
        get() = redVmRef?.get()
        set(value) {
            redVmRef = value?.let { WeakReference(it) }
        }

    fun clear() {
        chatVmRef = null
        redVmRef = null
    }
}
