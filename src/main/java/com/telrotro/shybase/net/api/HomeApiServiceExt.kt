/*
 * Wraps the raw HomeApiService calls so each one posts a JSON body, reads the whole response text,
 * parses it with ImResponseParser.parseEnvelope into the caller's reified type and hands the
 * envelope to requireData. Each wrapper closes the response body through use once it has been
 * read. The policy lookup also has a nullable variant that turns one server message into a null
 * result.
 */
@file:JvmName("HomeApiServiceKt")

package com.telrotro.shybase.net.api

import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.shybase.model.ArticleItem
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

suspend inline fun <reified T> HomeApiService.getArticleCategoryListData(): T = getArticleCategoryList(emptyJsonBody()).use { body ->
    requireData(ImResponseParser.parseEnvelope<T>(body.string()))
}

suspend inline fun <reified T> HomeApiService.getArticleListData(
    page: Int,
    pageSize: Int,
    categoryId: Int? = null,
    type: Int? = null,
): T {
    // Page and page size are always sent, and the keys for all fields come from H9b2be54f._se_v1.
    val fields = mutableListOf<Pair<String, Any>>(
        H9b2be54f._se_v1("").intern() to page,
        H9b2be54f._se_v1("").intern() to pageSize,
    )
    // Optional fields are added only when non-null, so a null categoryId or type is left out of
    // the JSON entirely instead of being sent as null.
    categoryId?.let { fields.add(H9b2be54f._se_v1("").intern() to it) }
    type?.let { fields.add(H9b2be54f._se_v1("").intern() to it) }

    // JsonBodies.build turns the collected pairs into JSON text, which is sent with the media type
    // given by H9b2be54f._se_v1.
    return getArticleList(
        JsonBodies.build(*fields.toTypedArray()).toRequestBody(H9b2be54f._se_v1("").intern().toMediaTypeOrNull())
    ).use { body ->
        requireData(ImResponseParser.parseEnvelope<T>(body.string()))
    }
}

suspend inline fun <reified T> HomeApiService.getLatestNotificationData(): T = getLatestNotification(emptyJsonBody()).use { body ->
    requireData(ImResponseParser.parseEnvelope<T>(body.string()))
}

suspend inline fun <reified T> HomeApiService.getLatestPolicyData(): T = getLatestPolicy(emptyJsonBody()).use { body ->
    requireData(ImResponseParser.parseEnvelope<T>(body.string()))
}

/**
 * `code == 0` 时返回 `data`；服务端返回特定 `message` 时视为无政策并返回 null；
 * 其它情况交由 [requireData] 处理。
 */
suspend fun HomeApiService.getLatestPolicyOrNull(): ArticleItem? = getLatestPolicy(emptyJsonBody()).use { body ->
    val envelope = ImResponseParser.parseEnvelope<ArticleItem?>(body.string())
    when {
        // A zero code returns data directly without going through requireData, so code 0 with null
        // data yields null.
        envelope.code == 0 -> envelope.data
        // This match is checked only after a nonzero code, so a successful response carrying that
        // message still returns its data.
        envelope.message == H9b2be54f._se_v1("").intern() -> null
        else -> requireData(envelope)
    }
}
