/*
 * Wraps user-related IM and app HTTP endpoints in suspend calls that send a prepared JSON body and
 * parse the response text through OpenImResponseParser. Each overload that takes a Parameter only
 * builds its JSON body and delegates to the RequestBody version. Tag and client-config calls post
 * to a path chosen at call time with a token, and a null token is sent as an empty string.
 * downloadFile is a blocking call that hands the still-open body to its caller. parseFirstUserInfo
 * works on a map that has already been parsed.
 */
package com.telrotro.shybase.repository

import com.telrotro.shybase.net.openim.OpenImResponseParser
import okhttp3.ResponseBody
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.interceptor.HttpBodyLogPolicy
import com.telrotro.shybase.net.api.UserApiService
import com.telrotro.shybase.net.api.UserApiServiceProvider
import com.telrotro.shybase.net.classic.ImHttp
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.OfficialServiceItem
import io.openim.android.ouicore.entity.UserLabel
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.sdk.models.UserInfo
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

private suspend inline fun <reified T> ResponseBody.parseObject(): T =
    OpenImResponseParser.parseObject(use { it.string() }, T::class.java)

/**
 * Reads the body fully and closes it before handing the text to the parser for responses that
 * carry no payload. createTag and deleteTag use it.
 */
internal suspend fun ResponseBody.parseVoid() {
    OpenImResponseParser.parseVoid(use { it.string() })
}


object UserRepository {
    private val api: UserApiService get() = UserApiServiceProvider.api

    /**
     * createTag and deleteTag differ only in the path joined onto the IM API base. Both return
     * nothing once parseVoid has consumed the response.
     */
    suspend fun createTag(imToken: String?, body: RequestBody) {
        val path = AppEndpoints.joinImApiPath(StringDecoder._se_v1("").intern())
        val resp = api.postDynamic(path, imToken.orEmpty(), body)
        resp.parseVoid()
    }

    suspend fun deleteTag(imToken: String?, body: RequestBody) {
        val path = AppEndpoints.joinImApiPath(StringDecoder._se_v1("").intern())
        val resp = api.postDynamic(path, imToken.orEmpty(), body)
        resp.parseVoid()
    }

    /**
     * execute runs on the calling thread, so this blocks until the headers arrive. The caller owns
     * the returned body and must close it.
     */
    fun downloadFile(url: String): ResponseBody {
        val request = HttpBodyLogPolicy.skipBodyLog(Request.Builder().url(url).get()).build()
        val response = ImHttp.okHttpClient.newCall(request).execute()
        // On a status outside 200..299 the response is closed first, and the exception carries
        // only the numeric code. For example, a 404 gives an IOException whose message is "404".
        if (!response.isSuccessful) {
            response.close()
            throw IOException(response.code.toString())
        }
        // A successful response without a body throws IllegalStateException. Otherwise the body is
        // returned unread and open.
        return response.body
            ?: throw IllegalStateException(StringDecoder._se_v1("").intern())
    }

    suspend fun friendBroadcast(parameter: Parameter): FriendBroadcastResponse {
        return friendBroadcast(parameter.buildJsonBody())
    }

    suspend fun friendBroadcast(body: RequestBody): FriendBroadcastResponse {
        val response = api.friendBroadcast(body)
        return OpenImResponseParser.parseObject(response.use { it.string() }, FriendBroadcastResponse::class.java)
    }

    /**
     * Unlike the tag calls, the path is appended to the app auth URL and sent with the chat token.
     * The result is an untyped map, and the declared type allows null.
     */
    suspend fun getClientConfig(chatToken: String?, body: RequestBody): HashMap<*, *>? {
        val path = AppEndpoints.appAuthUrl + StringDecoder._se_v1("").intern()
        val resp = api.postDynamic(path, chatToken.orEmpty(), body)
        return OpenImResponseParser.parseObject(resp.use { it.string() }, HashMap::class.java)
    }

    suspend fun getTokenForRTC(parameter: Parameter): HashMap<*, *>? {
        return getTokenForRTC(parameter.buildJsonBody())
    }

    suspend fun getTokenForRTC(body: RequestBody): HashMap<*, *>? {
        val response = api.getTokenForRTC(body)
        return OpenImResponseParser.parseObject(response.use { it.string() }, HashMap::class.java)
    }

    suspend fun getUserTags(imToken: String?, body: RequestBody): UserLabel? {
        val path = AppEndpoints.joinImApiPath(StringDecoder._se_v1("").intern())
        val resp = api.postDynamic(path, imToken.orEmpty(), body)
        return OpenImResponseParser.parseObject(resp.use { it.string() }, UserLabel::class.java)
    }

    suspend fun getUsersFullInfo(parameter: Parameter): HashMap<*, *>? {
        return getUsersFullInfo(parameter.buildJsonBody())
    }

    suspend fun getUsersFullInfo(body: RequestBody): HashMap<*, *>? {
        val response = api.getUsersFullInfo(body)
        return OpenImResponseParser.parseObject(response.use { it.string() }, HashMap::class.java)
    }

    /**
     * The list uses its own parser method rather than the generic parseObject.
     */
    suspend fun officialServiceList(parameter: Parameter): List<OfficialServiceItem> {
        val body = parameter.buildJsonBody()
        val response = api.officialServiceList(body)
        return OpenImResponseParser.parseOfficialServiceList(response.use { it.string() })
    }

    /**
     * Defaults to a freshly constructed Parameter, so the call can be made with no arguments.
     */
    suspend fun systemUserUids(parameter: Parameter = Parameter()): List<String> {
        val body = parameter.buildJsonBody()
        val response = api.systemUserUids(body)
        return OpenImResponseParser.parseSystemUserUids(response.use { it.string() })
    }

    /** Returns the first user of the `data` list, with the phone number taken from its raw JSON when present. */
    fun parseFirstUserInfo(map: HashMap<*, *>?): UserInfo? {
        // A null map, a missing key or a null value all give null. A value that is not a List
        // falls through the when and also ends at the final null.
        val data = map?.get(StringDecoder._se_v1("").intern()) ?: return null
        when (data) {
            is List<*> -> {
                if (data.isEmpty()) return null
                // The first element is turned back into JSON and read as UserInfo, so a longer
                // list yields only its first user. A null from either step returns null.
                val j = GsonHel.toJson(data[0]) ?: return null
                val ui = GsonHel.gson?.fromJson(j, UserInfo::class.java) ?: return null
                // The same JSON is parsed again as a raw map to read the phone value directly. An
                // absent or empty value leaves the UserInfo unchanged. Any exception here is
                // swallowed, so the user is still returned.
                try {
                    val rawMap = GsonHel.gson?.fromJson(j, HashMap::class.java) as? HashMap<*, *>
                    val pn = rawMap?.get(StringDecoder._se_v1("").intern())
                    if (pn != null && pn.toString().isNotEmpty()) ui.phoneNumber = pn.toString()
                } catch (_: Exception) {
                }
                return ui
            }
        }
        return null
    }

    /**
     * searchFriends and searchUser share the UserList result type and differ only in the endpoint
     * they call.
     */
    suspend fun searchFriends(parameter: Parameter): UserList {
        return searchFriends(parameter.buildJsonBody())
    }

    suspend fun searchFriends(body: RequestBody): UserList {
        val response = api.searchFriends(body)
        return OpenImResponseParser.parseObject(response.use { it.string() }, UserList::class.java)
    }

    suspend fun searchUser(parameter: Parameter): UserList {
        return searchUser(parameter.buildJsonBody())
    }

    suspend fun searchUser(body: RequestBody): UserList {
        val response = api.searchUser(body)
        return OpenImResponseParser.parseObject(response.use { it.string() }, UserList::class.java)
    }

    /**
     * The result is parsed as Any, so callers get whatever untyped structure the parser produces.
     */
    suspend fun updateUserInfo(body: RequestBody): Any? {
        val response = api.updateUserInfo(body)
        return OpenImResponseParser.parseObject(response.use { it.string() }, Any::class.java)
    }
}
