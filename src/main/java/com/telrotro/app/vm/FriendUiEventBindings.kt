/*
 * Turns the view model's friend UI events into actions for one activity. Delete results go to a
 * caller-supplied callback, and each confirmation request opens a dialog. Confirming a chat clear
 * calls the IM SDK's message manager through a callback bound to the view model, then posts a
 * ChatMsgClear app event on success or shows an error toast on failure. Confirming a conversation
 * delete goes through the contact list registry and then finishes the activity.
 */
package com.telrotro.app.vm

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.event.ImAppEvent
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.vm.ContactListRegistry
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.sdk.OpenIMClient

/**
 * The activity must be the one hosting the dialogs, since it is also the one finished after a
 * conversation delete.
 */
fun FriendVM.observeFriendUiEvents(
    owner: LifecycleOwner,
    activity: AppCompatActivity,
    onDeleteResult: (FriendUiEvent.DeleteFriendResult) -> Unit,
) {
    // Events are delivered only while the owner's lifecycle is active, and observation stops when
    // it is destroyed.
    friendUiEvent.observe(owner) { event ->
        when (event) {
            is FriendUiEvent.DeleteFriendResult -> onDeleteResult(event)
            is FriendUiEvent.ConfirmClearChat -> {
                // A dialog cannot be shown on a finishing or destroyed activity, so the request is
                // dropped without clearing anything.
                if (activity.isFinishing || activity.isDestroyed) {
                    return@observe
                }
                val dialog = CommonDialog(activity)
                // The dialog is shown before its views are set up and its listeners attached.
                dialog.show()
                val conversationId = event.conversationId
                dialog.mainView.tips.setText(R.string.clear_chat_msg)
                dialog.mainView.cancel.setOnClickListener { dialog.dismiss() }
                dialog.mainView.confirm.setText(R.string.clear_chat_msg)
                dialog.mainView.confirm.setOnClickListener {
                    dialog.dismiss()
                    executeClearChat(this, conversationId)
                }
            }
            is FriendUiEvent.ConfirmDeleteConversation -> {
                if (activity.isFinishing || activity.isDestroyed) {
                    return@observe
                }
                val dialog = CommonDialog(activity)
                dialog.show()
                val conversationId = event.conversationId
                dialog.mainView.tips.setText(R.string.conversation_delete_confirm_tips)
                dialog.mainView.cancel.setOnClickListener { dialog.dismiss() }
                dialog.mainView.confirm.setText(R.string.delete_conversiton)
                dialog.mainView.confirm.setOnClickListener {
                    dialog.dismiss()
                    // If the registry has no instance, the delete is skipped, but the activity
                    // still finishes.
                    ContactListRegistry.instance?.deleteConversationAndDeleteAllMsg(conversationId)
                    activity.finish()
                }
            }
        }
    }
}

/**
 * Success and failure callbacks are bound to the view model through SafeOnBase.
 */
private fun executeClearChat(vm: FriendVM, conversationID: String) {
    OpenIMClient.getInstance().messageManager.clearConversationAndDeleteAllMsg(
        conversationID,
        SafeOnBase.bindViewModel(
            vm,
            { _, _ ->
                FlowEvent.postImApp(ImAppEvent.ChatMsgClear(conversationID))
            },
            { _, code, error ->
                ImErrorToast.toast(BaseApp.inst(), code, error)
            },
        ),
    )
}
