package io.openim.android.ouigroup.ui

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.event.ImAppEvent
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.vm.GroupUiEvent
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.sdk.OpenIMClient

/** 确认后解散群 */
internal fun GroupVM.executeDissolveGroup() {
    OpenIMClient.getInstance().groupManager.dismissGroup(
        SafeOnBase.bindVm<GroupVM, String>(this, { vm, _ ->
            FlowEvent.postImApp(ImAppEvent.DissolveGroup)
            vm.groupUiEvent.setValue(GroupUiEvent.InviteFinished)
        }, { _, code, error -> ImErrorToast.toast(BaseApp.inst(), code, error) }),
        groupId
    )
}

/** 确认后退出群 */
internal fun GroupVM.executeQuitGroup() {
    OpenIMClient.getInstance().groupManager.quitGroup(
        SafeOnBase.bindVm<GroupVM, String>(this, { _, _ ->
            FlowEvent.postImApp(ImAppEvent.DissolveGroup)
        }, { _, code, error -> ImErrorToast.toast(BaseApp.inst(), code, error) }),
        groupId
    )
}

/** 确认后清空本群聊天记录 */
internal fun GroupVM.executeClearChat() {
    val conversationID = "sg_$groupId"
    OpenIMClient.getInstance().messageManager.clearConversationAndDeleteAllMsg(
        conversationID,
        SafeOnBase.bindVm<GroupVM, String>(this, { _, _ ->
            FlowEvent.postImApp(ImAppEvent.ChatMsgClear(conversationID))
        }, { _, code, error -> ImErrorToast.toast(BaseApp.inst(), code, error) })
    )
}

/** 邀请好友进群 */
fun GroupVM.inviteUserToGroup(userIDs: List<String>) {
    OpenIMClient.getInstance().groupManager.inviteUserToGroup(
        SafeOnBase.bindVm<GroupVM, String>(this, { vm, _ ->
            vm.loadGroupsInfo()
            vm.groupUiEvent.setValue(GroupUiEvent.MembersInvited)
        }, { _, code, error -> ImErrorToast.toast(BaseApp.inst(), code, error) }),
        groupId, "", userIDs
    )
}
