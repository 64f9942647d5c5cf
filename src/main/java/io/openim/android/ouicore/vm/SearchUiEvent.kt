package io.openim.android.ouicore.vm

sealed class SearchUiEvent {
    /** 好友申请/入群申请已发送；groupId 为入群时的群 ID */
    data class VerifySent(val groupId: String?) : SearchUiEvent()
}
