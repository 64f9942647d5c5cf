package io.openim.android.ouicore.vm

import androidx.lifecycle.MutableLiveData

import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.entity.MsgConversation
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.models.ConversationInfo

/**
 * 会话列表：加载全部会话，会话变化时刷新。
 */
class ContactListVM : BaseViewModel(), OnConversationListener {
    val conversations = MutableLiveData<List<MsgConversation>>(emptyList())
    val loading = MutableLiveData(false)

    init {
        IMEvent.getInstance().addConversationListener(this)
    }

    fun loadConversations() {
        loading.value = true
        OpenIMClient.getInstance().conversationManager.getAllConversationList(
            SafeOnBase.bindVm<ContactListVM, List<ConversationInfo>>(this, { vm, list ->
                vm.loading.value = false
                vm.conversations.value = list.map { MsgConversation(null, it) }
            }, { vm, _, _ -> vm.loading.value = false })
        )
    }

    override fun onConversationChanged(list: List<ConversationInfo>?) = loadConversations()

    override fun onNewConversation(list: List<ConversationInfo>?) = loadConversations()

    override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Int) {}

    override fun onSyncServerStart(reinstalled: Boolean) {}

    override fun onSyncServerFinish(reinstalled: Boolean) = loadConversations()

    override fun onSyncServerProgress(progress: Long) {}

    override fun onSyncServerFailed(reinstalled: Boolean) {}

    override fun onCleared() {
        IMEvent.getInstance().removeConversationListener(this)
        super.onCleared()
    }
}
