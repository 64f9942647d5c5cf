package io.openim.android.ouicore.facade

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.sdk.models.UserInfo
import okhttp3.ResponseBody

/**
 * ouicore 需要的网络能力，由上层（shybase）实现并注册到 [OuiCoreFacades.net]。
 */
interface OuiCoreNetProvider {
    fun searchUser(parameter: Parameter): UserList

    fun searchFriends(parameter: Parameter): UserList

    fun friendBroadcast(parameter: Parameter): FriendBroadcastResponse

    fun downloadFile(url: String): ResponseBody

    fun checkPgyerUpdate(appKey: String, apiKey: String): DownloadInfo?

    fun getUsersFullInfo(parameter: Parameter): HashMap<*, *>

    fun parseFirstUserInfo(map: HashMap<*, *>?): UserInfo?
}
