/*
 * Sealed set of UI events: a friend-deletion result code, and two confirmation requests that each
 * carry a conversation ID.
 */
package com.telrotro.app.vm

sealed class FriendUiEvent {
    data class DeleteFriendResult(val resultCode: Int) : FriendUiEvent()
    data class ConfirmClearChat(val conversationId: String) : FriendUiEvent()
    data class ConfirmDeleteConversation(val conversationId: String) : FriendUiEvent()
}
