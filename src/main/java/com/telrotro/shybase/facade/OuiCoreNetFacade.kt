/*
 * Provides JVM-static, blocking wrappers around UserRepository's user lookups, file download and
 * update check, so code that does not use coroutines can call them directly. Each suspend call
 * runs under runBlocking, which holds the calling thread until the result is ready. The update
 * check fetches a raw body, closes it after reading, and turns its JSON into a DownloadInfo, or
 * into null when the expected entry is missing.
 */
package com.telrotro.shybase.facade

import apkmanager.stringen.v1.H9b2be54f
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo
import com.telrotro.shybase.repository.checkAppBody
import com.telrotro.shybase.repository.UserRepository
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.update.UpdateApp
import io.openim.android.sdk.models.UserInfo
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody

object OuiCoreNetFacade {

    @JvmStatic
    @Throws(InterruptedException::class)
    fun searchUserBlocking(parameter: Parameter): UserList = runBlocking {
        UserRepository.searchUser(parameter)
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun searchFriendsBlocking(parameter: Parameter): UserList = runBlocking {
        UserRepository.searchFriends(parameter)
    }

    @JvmStatic
    fun friendBroadcastBlocking(parameter: Parameter): FriendBroadcastResponse = runBlocking {
        UserRepository.friendBroadcast(parameter)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun downloadFile(url: String): ResponseBody = UserRepository.downloadFile(url)

    @JvmStatic
    fun checkPgyerUpdate(appKey: String, apiKey: String): DownloadInfo? = runBlocking {
        val raw = checkAppBody(appKey, apiKey)
        // use closes the response body even if reading or parsing throws.
        raw.use { body -> parsePgyerDownloadInfo(body.string()) }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun getUsersFullInfoBlocking(parameter: Parameter): HashMap<*, *> = runBlocking {
        // A null repository result becomes an empty map, so callers never receive null.
        UserRepository.getUsersFullInfo(parameter) ?: HashMap<Any, Any>()
    }

    @JvmStatic
    fun parseFirstUserInfo(map: HashMap<*, *>?): UserInfo? = UserRepository.parseFirstUserInfo(map)

    private fun parsePgyerDownloadInfo(body: String): DownloadInfo? {
        // This is the key looked up in the parsed JSON; interning lets equal strings share one
        // instance.
        val updateMapType = H9b2be54f._se_v1("").intern()
        val map = GsonHel.fromJson(body, Map::class.java) ?: return null
        if (!map.containsKey(updateMapType) || map[updateMapType] == null) return null
        // Gson parses nested objects into generic maps, so the entry is written back to JSON and
        // parsed again as UpdateInfo.
        val updateInfo = GsonHel.fromJson(
            GsonHel.toJson(map[updateMapType]),
            UpdateApp.UpdateInfo::class.java,
        ) ?: return null
        return DownloadInfo().apply {
            apkUrl = updateInfo.downloadURL
            // A true needForceUpdate maps to 2 and a false one to 0; a missing size or version
            // number becomes 0.
            forceUpdateFlag = if (updateInfo.needForceUpdate) 2 else 0
            fileSize = (updateInfo.buildFileSize?.toLong() ?: 0L)
            updateLog = updateInfo.buildUpdateDescription
            prodVersionCode = updateInfo.buildVersionNo?.toInt() ?: 0
            prodVersionName = updateInfo.buildVersion
        }
    }
}
