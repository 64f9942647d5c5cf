package io.openim.android.ouicore.vm

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.event.ImAppEvent
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient

/** 会话列表页的 ViewModel；创建后登记到 [ContactListRegistry] 供其他页面操作会话。 */
class ContactListVM : BaseViewModel() {
    init {
        ContactListRegistry.instance = this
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

    override fun cleanup() {
        if (ContactListRegistry.instance === this) ContactListRegistry.instance = null
    }
}
