/*
 * Provides inline team helpers over TeamApiService that send a JSON body built from named
 * parameters. They decode the reply into a reified type through ImResponseParser.parseEnvelope and
 * requireData, and close each response body after reading it.
 */
@file:JvmName("TeamApiServiceKt")

package com.telrotro.shybase.net.api

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.reflect.typeOf

/** 团队信息。 */
suspend inline fun <reified T> TeamApiService.getTeamInfoData(level: Int): T {
    val body = getTeamInfo(teamJsonBody(StringDecoder._se_v1("").intern() to level))
    // Because T is reified, typeOf<T>() keeps generic arguments such as a list's element type, and
    // the parser receives them along with the text.
    return body.use { responseBody ->
        requireData(ImResponseParser.parseEnvelope(responseBody.string(), typeOf<T>()))
    }
}

/** 团队成员分页列表。 */
suspend inline fun <reified T> TeamApiService.getTeamMembersData(
    page: Int,
    pageSize: Int,
    level: Int,
): T {
    val body =
        getTeamMembers(
            teamJsonBody(
                StringDecoder._se_v1("").intern() to page,
                StringDecoder._se_v1("").intern() to pageSize,
                StringDecoder._se_v1("").intern() to level,
            ),
        )
    return body.use { responseBody ->
        requireData(ImResponseParser.parseEnvelope(responseBody.string(), typeOf<T>()))
    }
}

/**
 * Both team helpers share this builder; a null media type from toMediaTypeOrNull leaves the body
 * without a content type.
 */
fun teamJsonBody(vararg pairs: Pair<String, Any?>): RequestBody =
    JsonBodies.build(*pairs)
        .toRequestBody(StringDecoder._se_v1("").intern().toMediaTypeOrNull())
