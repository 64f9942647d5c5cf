package io.openim.android.ouicore.vm

import androidx.lifecycle.MutableLiveData

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo

/**
 * 群资料与群管理：加载群信息和本人角色，建群、踢人、转让群主、禁言；需要确认的操作经 [groupUiEvent] 交给页面。
 */
class GroupVM : BaseViewModel() {
    var groupId: String? = null

    val groupsInfo = MutableLiveData<GroupInfo?>()
    val groupName = MutableLiveData<String>()
    val conversationInfo = MutableLiveData<ConversationInfo?>()
    val isOwner = MutableLiveData(false)
    val isOwnerOrAdmin = MutableLiveData(false)

    /** 本人禁言截止时间（毫秒，0 为未禁言） */
    val muteStatus = MutableLiveData(0L)

    /** 建群时选中的好友 */
    val selectedFriendInfo = MutableLiveData<MutableList<FriendInfo>>(ArrayList())

    val groupUiEvent = OuiSingleLiveEvent<GroupUiEvent>()

    /** 读取群资料及本人在群内的角色 */
    fun loadGroupsInfo() {
        val id = groupId ?: return
        OpenIMClient.getInstance().groupManager.getGroupsInfo(
            SafeOnBase.bindViewModel(this, SpecialDefaultSuccessFunction { data ->
                val info = (data as? List<*>)?.firstOrNull() as? GroupInfo
                groupsInfo.value = info
                groupName.value = info?.groupName.orEmpty()
                loadSelfRole()
            }, SpecialErrFunction { code, msg -> ImErrorToast.toast(BaseApp.inst(), code, msg) }),
            listOf(id),
        )
    }

    private fun loadSelfRole() {
        val self = BaseApp.inst().loginUserId() ?: return
        getGroupMembersInfo(SafeOnBase.bindViewModel(this, SpecialSuccessFunction { data ->
            val me = (data as? List<*>)?.firstOrNull() as? GroupMembersInfo
            val role = me?.roleLevel ?: 0
            isOwner.value = role == 100
            isOwnerOrAdmin.value = role >= 60
            muteStatus.value = me?.muteEndTime ?: 0L
        }), listOf(self))
    }

    /** 查询 [userIDs]（默认本人）在本群的成员信息；不在群内时为空列表 */
    @JvmOverloads
    fun getGroupMembersInfo(
        callback: OnBase<List<GroupMembersInfo>>,
        userIDs: List<String> = listOfNotNull(BaseApp.inst().loginUserId()),
    ) {
        OpenIMClient.getInstance().groupManager.getGroupMembersInfo(callback, groupId, userIDs)
    }

    /** 用 [selectedFriendInfo] 建群，成功后发出 [GroupUiEvent.Created] */
    fun createGroup(name: String, faceURL: String?) {
        val info = GroupInfo().apply {
            groupName = name
            this.faceURL = faceURL
        }
        val members = selectedFriendInfo.value.orEmpty().mapNotNull { it.userID }
        OpenIMClient.getInstance().groupManager.createGroup(
            SafeOnBase.bindViewModel(this, { _, created: GroupInfo ->
                groupId = created.groupID
                groupsInfo.value = created
                groupUiEvent.setValue(GroupUiEvent.Created(created))
            }, { _, code, msg -> ImErrorToast.toast(BaseApp.inst(), code, msg) }),
            info,
            members,
        )
    }

    fun kickGroupMember(userIDs: List<String>) {
        OpenIMClient.getInstance().groupManager.kickGroupMember(
            SafeOnBase.bindViewModel(this, KickGroupMemberSuccessFunction {
                groupUiEvent.setValue(GroupUiEvent.MembersKicked)
                loadGroupsInfo()
            }, KickGroupMemberErrFunction { code, msg -> ImErrorToast.toast(BaseApp.inst(), code, msg) }),
            groupId,
            "",
            userIDs,
        )
    }

    /** 解散前先请页面确认 */
    fun dissolveGroup() {
        groupUiEvent.setValue(GroupUiEvent.ConfirmDissolve)
    }

    fun transferGroupOwner(userID: String?, onSuccess: () -> Unit) {
        OpenIMClient.getInstance().groupManager.transferGroupOwner(
            SafeOnBase.bindViewModel(this, TransferGroupOwnerSuccessFunction {
                loadGroupsInfo()
                onSuccess()
            }, TransferGroupOwnerErrFunction { code, msg -> ImErrorToast.toast(BaseApp.inst(), code, msg) }),
            groupId,
            userID,
        )
    }

    /** 禁言 [userID] [seconds] 秒（0 为解除） */
    fun setMemberMute(callback: OnBase<String>, userID: String?, seconds: Long) {
        OpenIMClient.getInstance().groupManager.changeGroupMemberMute(callback, groupId, userID, seconds)
    }
}
