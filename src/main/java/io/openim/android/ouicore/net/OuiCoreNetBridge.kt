/*
 * Delegates every network call to the provider stored in OuiCoreFacades.net, reading it again on
 * each call. The provider must be registered before first use; otherwise any call throws
 * IllegalStateException. Return values and exceptions come directly from the provider, and the
 * @Throws annotations declare the checked exceptions for Java callers.
 */
package io.openim.android.ouicore.net

import apkmanager.stringen.v1.H9b2be54f
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.facade.OuiCoreFacades
import io.openim.android.ouicore.facade.OuiCoreNetProvider
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.sdk.models.UserInfo
import okhttp3.ResponseBody
import java.io.IOException

/** Forwards network calls to the [OuiCoreNetProvider] registered in [OuiCoreFacades]. */
object OuiCoreNetBridge {
    /**
     * error() throws IllegalStateException carrying the given message, so a missing provider fails
     * at the call site rather than returning null.
     */
    private fun net(): OuiCoreNetProvider =
        OuiCoreFacades.net ?: error(H9b2be54f._se_v1("").intern())

    @Throws(IOException::class)
    fun downloadFile(url: String): ResponseBody = net().downloadFile(url)
    fun checkPgyerUpdate(appKey: String, apiKey: String): DownloadInfo? = net().checkPgyerUpdate(appKey, apiKey)
    @Throws(InterruptedException::class)
    fun searchUser(parameter: Parameter): UserList = net().searchUser(parameter)
    @Throws(InterruptedException::class)
    fun searchFriends(parameter: Parameter): UserList = net().searchFriends(parameter)
    @Throws(InterruptedException::class)
    fun getUsersFullInfo(parameter: Parameter): HashMap<*, *> = net().getUsersFullInfo(parameter)
    /**
     * The map may be null; how null is handled is left to the provider.
     */
    fun parseFirstUserInfo(map: HashMap<*, *>?): UserInfo? = net().parseFirstUserInfo(map)
    fun friendBroadcast(parameter: Parameter): FriendBroadcastResponse = net().friendBroadcast(parameter)
}
