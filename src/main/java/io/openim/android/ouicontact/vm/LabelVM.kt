package io.openim.android.ouicontact.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.repository.UserRepository

import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.entity.UserLabel
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.launch

/**
 * 好友标签：列表、创建、删除。
 */
class LabelVM : BaseViewModel() {
    val userLabels = MutableLiveData<List<UserLabel>>(ArrayList())

    private fun imToken(): String? = LoginManager.getInstance().getImToken()

    fun getUserTags() {
        viewModelScope.launch {
            try {
                val label = UserRepository.getUserTags(imToken(), Parameter().buildJsonBody())
                userLabels.value = label?.tags ?: emptyList()
            } catch (e: Exception) {
                XLog.e(e)
            }
        }
    }

    fun createTag(name: String, userIDs: List<String?>, onCreated: () -> Unit) {
        viewModelScope.launch {
            try {
                val body = Parameter()
                    .add(StringDecoder._se_v1("").intern(), name)
                    .add(StringDecoder._se_v1("").intern(), userIDs.filterNotNull())
                    .buildJsonBody()
                UserRepository.createTag(imToken(), body)
                onCreated()
            } catch (e: Exception) {
                XLog.e(e)
            }
        }
    }

    /** 删除标签；[refresh] 为 true 时随后重新拉取列表 */
    fun removeTag(label: UserLabel, refresh: Boolean) {
        viewModelScope.launch {
            try {
                val body = Parameter().add(StringDecoder._se_v1("").intern(), label.tagID).buildJsonBody()
                UserRepository.deleteTag(imToken(), body)
                if (refresh) getUserTags() else userLabels.value = userLabels.value?.filter { it !== label }
            } catch (e: Exception) {
                XLog.e(e)
            }
        }
    }
}
