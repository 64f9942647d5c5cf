/*
 * Fetches one page of friend broadcast tasks: friendJsonBody packs the page and page size, the
 * friend service posts them, and the envelope is parsed into a FriendBroadcastTaskListResponse.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.model.FriendBroadcastTaskListResponse
import com.telrotro.shybase.net.api.FriendApiServiceProvider
import com.telrotro.shybase.net.api.friendJsonBody
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import kotlin.reflect.typeOf

object FriendRepository {

    private val friendApi get() = FriendApiServiceProvider.api

    suspend fun getBroadcastTaskList(page: Int, pageSize: Int): FriendBroadcastTaskListResponse {
        // page and pageSize go out unchecked, so zero or negative values reach the server as
        // given.
        val body = friendJsonBody(
            StringDecoder._se_v1("").intern() to page,
            StringDecoder._se_v1("").intern() to pageSize
        )
        return friendApi.getBroadcastTaskList(body).use { ImResponseParser.parseEnvelope<FriendBroadcastTaskListResponse>(it.string(), typeOf<FriendBroadcastTaskListResponse>()).requireData() }
    }
}
