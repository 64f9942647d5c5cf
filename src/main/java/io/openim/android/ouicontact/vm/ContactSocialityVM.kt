/*
 * Contact-screen view model that starts with friend fetching disabled and loads the official
 * service list through the user repository.
 */
package io.openim.android.ouicontact.vm

import com.telrotro.shybase.repository.UserRepository
import com.telrotro.shybase.utils.launchNet

import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.vm.SocialityVM

/**
 * 通讯录专用 VM。
 * 默认关闭好友拉取，需调用 [enableFriendFetchForVisibleTab] 开启。
 */
class ContactSocialityVM : SocialityVM() {

    init {
        // Stays false until enableFriendFetchForVisibleTab is called.
        friendUiFetchEnabled = false
    }

    fun enableFriendFetchForVisibleTab() {
        friendUiFetchEnabled = true
    }

    override fun loadOfficialServiceListFromNetwork() {
        launchNet {
            // Any exception from the request goes to onOfficialServiceListFailed instead of
            // escaping launchNet.
            try {
                val list = UserRepository.officialServiceList(Parameter())
                onOfficialServiceListLoaded(list)
            } catch (e: Exception) {
                onOfficialServiceListFailed(e)
            }
        }
    }
}
