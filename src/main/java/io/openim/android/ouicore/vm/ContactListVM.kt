package io.openim.android.ouicore.vm

import androidx.lifecycle.MutableLiveData

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.entity.MsgConversation
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.event.ImAppEvent
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.models.ConversationInfo

/** 会话列表页的 ViewModel：加载全部会话，会话变化时刷新；创建后登记到 [ContactListRegistry] 供其他页面操作会话。 */
class ContactListVM : BaseViewModel(), OnConversationListener {
    val conversations = MutableLiveData<List<MsgConversation>>(emptyList())
    val loading = MutableLiveData(false)

    init {
        ContactListRegistry.instance = this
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

    /** 删除会话及其全部消息 */
    fun deleteConversationAndDeleteAllMsg(conversationID: String) {
        OpenIMClient.getInstance().conversationManager.deleteConversationAndDeleteAllMsg(
            conversationID,
            SafeOnBase.bindViewModel(this, { _, _: String? ->
                FlowEvent.postImApp(ImAppEvent.ChatMsgClear(conversationID))
            }, { _, code, msg -> ImErrorToast.toast(BaseApp.inst(), code, msg) }),
        )
    }

    override fun onConversationChanged(list: List<ConversationInfo>?) = loadConversations()

    override fun onNewConversation(list: List<ConversationInfo>?) = loadConversations()

    override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Int) {}

    override fun onSyncServerStart(reinstalled: Boolean) {}

    override fun onSyncServerFinish(reinstalled: Boolean) = loadConversations()

    override fun onSyncServerProgress(progress: Long) {}

    override fun onSyncServerFailed(reinstalled: Boolean) {}

    override fun cleanup() {
        IMEvent.getInstance().removeConversationListener(this)
        if (ContactListRegistry.instance === this) ContactListRegistry.instance = null
    }
}
