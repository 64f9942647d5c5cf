/*
 * Wraps RedPacketApiService calls in inline helpers that build a JSON body from key–value pairs,
 * send it and return the reply as the caller's type. Each helper passes the full response text and
 * the reified type to ImResponseParser.parseEnvelope, then hands the result to requireData.
 * Request keys and the media type come from interned StringDecoder._se_v1 results.
 */
@file:JvmName("RedPacketApiServiceKt")

package com.telrotro.shybase.net.api

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.reflect.typeOf

/** 发红包，解析响应中的数据。 */
suspend inline fun <reified T> RedPacketApiService.sendRedPacketData(vararg pairs: Pair<String, Any?>): T {
    // The spread operator forwards the pairs unchanged, so the caller supplies every field of the
    // send request.
    val body = sendRedPacket(redPacketJsonBody(*pairs))
    // use closes the response body even when parsing or requireData throws. string() consumes the
    // body, so it can be read only once.
    return body.use { responseBody ->
        requireData(ImResponseParser.parseEnvelope(responseBody.string(), typeOf<T>()))
    }
}

suspend inline fun <reified T> RedPacketApiService.getRedPacketInfoData(redPacketId: String): T {
    val body =
        getRedPacketInfo(
            redPacketJsonBody(
                StringDecoder._se_v1("").intern() to redPacketId,
            ),
        )
    return body.use { responseBody ->
        requireData(ImResponseParser.parseEnvelope(responseBody.string(), typeOf<T>()))
    }
}

suspend inline fun <reified T> RedPacketApiService.getRedPacketRecordsData(
    redPacketId: String,
    page: Int,
    limit: Int,
): T {
    val body =
        getRedPacketRecords(
            redPacketJsonBody(
                StringDecoder._se_v1("").intern() to redPacketId,
                StringDecoder._se_v1("").intern() to page,
                StringDecoder._se_v1("").intern() to limit,
            ),
        )
    return body.use { responseBody ->
        requireData(ImResponseParser.parseEnvelope(responseBody.string(), typeOf<T>()))
    }
}

suspend inline fun <reified T> RedPacketApiService.receiveRedPacketData(redPacketId: String): T {
    val body =
        receiveRedPacket(
            redPacketJsonBody(
                StringDecoder._se_v1("").intern() to redPacketId,
            ),
        )
    return body.use { responseBody ->
        requireData(ImResponseParser.parseEnvelope(responseBody.string(), typeOf<T>()))
    }
}

/**
 * If the decoded media type cannot be parsed, toMediaTypeOrNull yields null and the body is sent
 * without a content type.
 */
fun redPacketJsonBody(vararg pairs: Pair<String, Any?>): RequestBody =
    JsonBodies.build(*pairs)
        .toRequestBody(StringDecoder._se_v1("").intern().toMediaTypeOrNull())
