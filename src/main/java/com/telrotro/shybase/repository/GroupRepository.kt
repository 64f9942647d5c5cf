/*
 * Looks up the virtual count of one group by posting its id through groupJsonBody and parsing the
 * response envelope into a GroupVirtualCount.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.model.GroupVirtualCount
import com.telrotro.shybase.net.api.GroupApiServiceProvider
import com.telrotro.shybase.net.api.groupJsonBody
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import kotlin.reflect.typeOf

object GroupRepository {

    private val groupApi get() = GroupApiServiceProvider.api

    suspend fun getVirtualCount(groupId: String): GroupVirtualCount {
        val body = groupJsonBody(
            StringDecoder._se_v1("").intern() to groupId
        )
        // The raw body is read as a string inside use, and typeOf gives the parser the full KType
        // of the data at runtime.
        return groupApi.getVirtualCount(body).use { ImResponseParser.parseEnvelope<GroupVirtualCount>(it.string(), typeOf<GroupVirtualCount>()).requireData() }
    }
}
