/*
 * Sends one feedback entry of contact details, text and a media reference as a JSON body and
 * returns the parsed result. The body is built by JsonBodies, posted by the feedback service and
 * unwrapped by ImResponseParser.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.model.FeedbackSubmitResult
import com.telrotro.shybase.net.api.FeedbackApiServiceProvider
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.reflect.typeOf

/**
 * 意见反馈仓库：提交反馈信息。
 */
object FeedbackRepository {

    private val api get() = FeedbackApiServiceProvider.api

    suspend fun submit(
        name: String,
        phone: String,
        content: String,
        mediaUrl: String,
        mediaType: Int
    ): FeedbackSubmitResult {
        // mediaType is the only Int field, so JsonBodies.build takes mixed value types; the keys
        // come from StringDecoder and are interned. If the media type string fails to parse,
        // toMediaTypeOrNull gives null and the body carries no content type.
        val body = JsonBodies.build(
            StringDecoder._se_v1("").intern() to name,
            StringDecoder._se_v1("").intern() to phone,
            StringDecoder._se_v1("").intern() to content,
            StringDecoder._se_v1("").intern() to mediaUrl,
            StringDecoder._se_v1("").intern() to mediaType
        ).toRequestBody(StringDecoder._se_v1("").intern().toMediaTypeOrNull())
        return api.submit(body).use { ImResponseParser.parseEnvelope<FeedbackSubmitResult>(it.string(), typeOf<FeedbackSubmitResult>()).requireData() }
    }
}
