/*
 * A sealed chat page event type; its only case mentions a member from their avatar.
 */
package io.openim.android.ouiconversation.vm

import com.telrotro.shybase.model.MemberInfo

/** 会话页 UI 事件。 */
sealed class ChatUiEvent {
    data class MentionFromAvatar(val member: MemberInfo) : ChatUiEvent()
}
