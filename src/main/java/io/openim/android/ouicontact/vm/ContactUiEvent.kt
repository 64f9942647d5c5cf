/*
 * Contact-screen events: a group-apply result and a handled friend request.
 */
package io.openim.android.ouicontact.vm

/**
 * 通讯录页面事件。
 */
sealed class ContactUiEvent {
    /** 群申请处理结果：[index] 默认为 -1 */
    data class GroupApplyResult(val accepted: Boolean, val index: Int = -1) : ContactUiEvent()

    data object FriendRequestHandled : ContactUiEvent()
}
