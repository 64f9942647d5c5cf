package io.openim.android.ouicore.event

/** App 级 IM 事件，经 [FlowEvent.postImApp] 广播。 */
sealed class ImAppEvent {
    /** 本地插入了消息 */
    object InsertMsg : ImAppEvent()

    /** 群公告已设置 */
    object SetGroupNotification : ImAppEvent()

    /** 群已解散 */
    object DissolveGroup : ImAppEvent()

    /** 会话消息已清空 */
    data class ChatMsgClear(val conversationID: String) : ImAppEvent()
}
