package io.openim.android.ouicontact.vm

import androidx.lifecycle.MutableLiveData

import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnGroupListener
import io.openim.android.sdk.models.GroupApplicationInfo

/**
 * 群通知：收到的入群申请列表，同意 / 拒绝。
 */
class ContactVM : BaseViewModel(), OnGroupListener {
    /** 收到的入群申请 */
    val groupApply = MutableLiveData<List<GroupApplicationInfo>>(ArrayList())

    /** 当前处理的申请 */
    val groupDetail: MutableLiveData<GroupApplicationInfo>? = MutableLiveData()

    /** 处理后变化的条目：位置与新数据 */
    val changedGroupItemPair = MutableLiveData<Pair<Int?, Any?>>()

    val contactUiEvent = OuiSingleLiveEvent<ContactUiEvent>()

    fun getRecvGroupApplicationList() {
        OpenIMClient.getInstance().groupManager.getGroupApplicationListAsRecipient(
            SafeOnBase.bindVm<ContactVM, List<GroupApplicationInfo>>(this, { vm, list ->
                vm.groupApply.value = list.sortedByDescending { it.createTime }
            })
        )
    }

    fun pass() = handle(true)

    fun refuse() = handle(false)

    private fun handle(accept: Boolean) {
        val info = groupDetail?.value ?: return
        val callback = SafeOnBase.bindVm<ContactVM, String>(this, { vm, _ ->
            info.handleResult = if (accept) 1 else -1
            val index = vm.groupApply.value?.indexOfFirst {
                it.groupID == info.groupID && it.userID == info.userID
            } ?: -1
            if (index >= 0) {
                vm.groupApply.value?.get(index)?.handleResult = info.handleResult
                vm.changedGroupItemPair.value = Pair(index, info)
            }
            vm.contactUiEvent.setValue(ContactUiEvent.GroupApplyResult(accept, index))
        }, { vm, _, _ -> vm.changedGroupItemPair.value = null })
        val manager = OpenIMClient.getInstance().groupManager
        if (accept) {
            manager.acceptGroupApplication(callback, info.groupID, info.userID, "")
        } else {
            manager.refuseGroupApplication(callback, info.groupID, info.userID, "")
        }
    }

    override fun onGroupApplicationAdded(info: GroupApplicationInfo) {
        getRecvGroupApplicationList()
    }
}
