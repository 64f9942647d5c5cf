package io.openim.android.ouiconversation.adapter

import androidx.lifecycle.ViewModel

import io.openim.android.ouiconversation.vm.ChatVM

// Casts the bound ViewModel to ChatVM before passing it on.
class ChatVmSuccessCallback(private val onSuccess: (ChatVM, Any?) -> Unit) : (ViewModel, Any?) -> Unit {
    override operator fun invoke(model: ViewModel, data: Any?) {
        onSuccess(model as ChatVM, data)
    }
}
