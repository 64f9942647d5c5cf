/*
 * Implements OuiCoreNetProvider by forwarding every call unchanged to the matching
 * OuiCoreNetFacade method, so the blocking and parsing behavior lives in the facade. Calls that
 * the facade runs under runBlocking hold the caller's thread until they finish.
 */
package com.telrotro.shybase.facade

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.facade.OuiCoreNetProvider
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.sdk.models.UserInfo
import java.io.IOException
import okhttp3.ResponseBody

internal object OuiCoreNetProviderImpl : OuiCoreNetProvider {

    @Throws(InterruptedException::class)
    override fun searchUser(parameter: Parameter): UserList =
        OuiCoreNetFacade.searchUserBlocking(parameter)

    @Throws(InterruptedException::class)
    override fun searchFriends(parameter: Parameter): UserList =
        OuiCoreNetFacade.searchFriendsBlocking(parameter)

    override fun friendBroadcast(parameter: Parameter): FriendBroadcastResponse =
        OuiCoreNetFacade.friendBroadcastBlocking(parameter)

    @Throws(IOException::class)
    override fun downloadFile(url: String): ResponseBody =
        OuiCoreNetFacade.downloadFile(url)

    /**
     * This returns null when the fetched JSON lacks the expected update entry.
     */
    override fun checkPgyerUpdate(appKey: String, apiKey: String): DownloadInfo? =
        OuiCoreNetFacade.checkPgyerUpdate(appKey, apiKey)

    @Throws(InterruptedException::class)
    override fun getUsersFullInfo(parameter: Parameter): HashMap<*, *> =
        OuiCoreNetFacade.getUsersFullInfoBlocking(parameter)

    override fun parseFirstUserInfo(map: HashMap<*, *>?): UserInfo? =
        OuiCoreNetFacade.parseFirstUserInfo(map)
}
