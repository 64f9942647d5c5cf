/*
 * Wraps getBroadcastTaskList so callers pass page numbers and get a typed result. The pairs become
 * a JSON body, the raw reply is read as a string, ImResponseParser parses it, and requireData
 * produces the value.
 */
package com.telrotro.shybase.net.api

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.io.use
import kotlin.reflect.typeOf

/**
 * If the media type string fails to parse, toMediaTypeOrNull gives null and the body is sent
 * without a content type.
 */
fun friendJsonBody(vararg pairs: Pair<String, Any>) =
    JsonBodies.build(*pairs).toRequestBody(StringDecoder._se_v1("").intern().toMediaTypeOrNull())

/**
 * T is reified so typeOf<T>() keeps full generics, such as List<Item>, for parsing; that is why
 * the function must be inline.
 */
suspend inline fun <reified T> FriendApiService.getBroadcastTaskListData(page: Int, pageSize: Int): T {
    val response = getBroadcastTaskList(
        friendJsonBody(StringDecoder._se_v1("").intern() to page, StringDecoder._se_v1("").intern() to pageSize)
    )
    // use closes the response body even when parsing or requireData throws.
    return response.use { requireData(ImResponseParser.parseEnvelope(it.string(), typeOf<T>())) }
}
