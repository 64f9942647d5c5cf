package io.openim.android.ouicore.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.net.OuiCoreNetBridge
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.JoinSource
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 搜索用户/群，并发送好友申请或入群申请（附言 [hail]）。
 */
class SearchVM : BaseViewModel() {
    /** true 搜人，false 搜群 */
    var isPerson = true

    val searchContent = MutableLiveData<String>()
    val hail = MutableLiveData<String>()
    val isFriend = MutableLiveData(false)
    val userInfo = MutableLiveData<List<UserInfo?>>()
    val groupsInfo = MutableLiveData<List<GroupInfo?>>()
    val searchUiEvent = OuiSingleLiveEvent<SearchUiEvent>()

    fun searchUser(keyword: String) {
        viewModelScope.launch {
            val list = try {
                withContext(Dispatchers.IO) {
                    OuiCoreNetBridge.searchUser(
                        Parameter().add("keyword", keyword)
                            .add("pagination", mapOf("pageNumber" to 1, "showNumber" to 20))
                    ).users.orEmpty()
                }
            } catch (e: Exception) {
                XLog.e(e)
                emptyList()
            }
            userInfo.value = list
        }
    }

    fun searchGroup(groupID: String) {
        OpenIMClient.getInstance().groupManager.getGroupsInfo(
            SafeOnBase.bindViewModel(this, { _, list: List<GroupInfo>? -> groupsInfo.value = list.orEmpty() }),
            listOf(groupID),
        )
    }

    /** 向 [searchContent] 对应的用户/群发送申请 */
    fun addFriend() {
        val target = searchContent.value ?: return
        val onError: (androidx.lifecycle.ViewModel, Int, String?) -> Unit =
            { _, code, msg -> ImErrorToast.toast(BaseApp.inst(), code, msg) }
        if (isPerson) {
            OpenIMClient.getInstance().friendshipManager.addFriend(
                SafeOnBase.bindViewModel(this, { _, _: String? -> searchUiEvent.setValue(SearchUiEvent.VerifySent(null)) }, onError),
                target,
                hail.value,
            )
        } else {
            OpenIMClient.getInstance().groupManager.joinGroup(
                SafeOnBase.bindViewModel(this, { _, _: String? -> searchUiEvent.setValue(SearchUiEvent.VerifySent(target)) }, onError),
                target,
                hail.value,
                JoinSource.Search.value,
            )
        }
    }
}
