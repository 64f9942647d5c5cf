package io.openim.android.ouicore.vm

import androidx.lifecycle.MutableLiveData

import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.sdk.listener.OnGroupListener
import io.openim.android.sdk.models.GroupApplicationInfo

/**
 * 通讯录红点：未读的入群申请 [groupDot] 与好友申请 [friendDot]（存申请人 ID）。
 */
class NotificationVM : BaseViewModel(), OnGroupListener {
    val groupDot = MutableLiveData<List<String>>(emptyList())
    val friendDot = MutableLiveData<List<String>>(emptyList())

    init {
        IMEvent.getInstance().addGroupListener(this)
    }

    override fun onGroupApplicationAdded(info: GroupApplicationInfo) {
        val id = info.groupID + "/" + info.userID
        groupDot.postValue(groupDot.value.orEmpty().filterNot { it == id } + id)
    }

    /** 进入申请列表后清除红点 */
    fun clearDot(dot: MutableLiveData<List<String>>) {
        dot.value = emptyList()
    }

    override fun cleanup() {
        IMEvent.getInstance().removeGroupListener(this)
    }
}
