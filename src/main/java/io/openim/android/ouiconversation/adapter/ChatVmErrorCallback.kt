package io.openim.android.ouiconversation.adapter

import androidx.lifecycle.ViewModel

import io.openim.android.ouiconversation.vm.ChatVM

// Casts the bound ViewModel to ChatVM before passing it on.
class ChatVmErrorCallback(private val err: (ChatVM, Int, String?) -> Unit) : (ViewModel, Int, String?) -> Unit {
    override operator fun invoke(model: ViewModel, code: Int, errorMessage: String?) {
        err(model as ChatVM, code, errorMessage)
    }
}
