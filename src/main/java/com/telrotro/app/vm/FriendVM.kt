package com.telrotro.app.vm

import androidx.lifecycle.MutableLiveData
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.UserInfo

/**
 * 好友资料页：用户信息、好友关系（备注 / 删除）与单聊会话操作。
 */
class FriendVM : BaseViewModel() {

    /** 当前查看的用户 ID */
    var uid: String = ""

    /** 用户公开资料 */
    val userInfo = MutableLiveData<UserInfo?>()

    /** 是否为好友（备注为好友资料中的 remark） */
    val isFriend = MutableLiveData(false)

    /** 与该用户的单聊会话 */
    val conversation = MutableLiveData<ConversationInfo?>()

    val friendUiEvent = SingleLiveEvent<FriendUiEvent>()

    fun getUserInfo(uid: String) {
        OpenIMClient.getInstance().userInfoManager.getUsersInfo(
            SafeOnBase.bindViewModel(this, { _, list: List<UserInfo> -> userInfo.value = list.firstOrNull() }),
            listOf(uid),
        )
        OpenIMClient.getInstance().conversationManager.getOneConversation(
            SafeOnBase.bindViewModel(this, { _, c: ConversationInfo -> conversation.value = c }),
            uid,
            1,
        )
    }

    fun setRemark(remark: String, onDone: () -> Unit) {
        OpenIMClient.getInstance().friendshipManager.setFriendRemark(
            SafeOnBase.bindViewModel(this, { _, _: String -> onDone() }, ::toastError),
            uid,
            remark,
        )
    }

    fun deleteFriend() {
        OpenIMClient.getInstance().friendshipManager.deleteFriend(
            SafeOnBase.bindViewModel(
                this,
                { _, _: String ->
                    isFriend.value = false
                    friendUiEvent.value = FriendUiEvent.DeleteFriendResult(RESULT_DELETED)
                },
                ::toastError,
            ),
            uid,
        )
    }

    fun confirmClearChat() {
        friendUiEvent.value = FriendUiEvent.ConfirmClearChat(conversation.value?.conversationID.orEmpty())
    }

    fun confirmDeleteConversation() {
        friendUiEvent.value = FriendUiEvent.ConfirmDeleteConversation(conversation.value?.conversationID.orEmpty())
    }

    private fun toastError(vm: androidx.lifecycle.ViewModel, code: Int, error: String?) {
        ImErrorToast.toast(BaseApp.inst(), code, error)
    }

    companion object {
        /** 删除好友成功后返回给上一页的结果码 */
        const val RESULT_DELETED = 10001
    }
}
