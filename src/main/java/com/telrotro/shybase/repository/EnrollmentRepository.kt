/*
 * Submits an enrollment form as a JSON request body and returns the parsed result: JsonBodies
 * builds the body, the provider's service posts it, and ImResponseParser unwraps the response
 * envelope.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.model.EnrollmentSubmitResult
import com.telrotro.shybase.net.api.EnrollmentApiServiceProvider
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.reflect.typeOf

/**
 * 报名信息仓库：提交报名信息。
 */
object EnrollmentRepository {

    /**
     * A getter rather than a stored value, so every call reads the provider's current service.
     */
    private val api get() = EnrollmentApiServiceProvider.api

    suspend fun submit(
        name: String,
        phone: String,
        liveUrl: String,
        introduction: String
    ): EnrollmentSubmitResult {
        val body = JsonBodies.build(
            StringDecoder._se_v1("").intern() to name,
            StringDecoder._se_v1("").intern() to phone,
            StringDecoder._se_v1("").intern() to liveUrl,
            StringDecoder._se_v1("").intern() to introduction
        ).toRequestBody(StringDecoder._se_v1("").intern().toMediaTypeOrNull())
        // use closes the response body after it is read, even when the parse throws.
        return api.submit(body).use { ImResponseParser.parseEnvelope<EnrollmentSubmitResult>(it.string(), typeOf<EnrollmentSubmitResult>()).requireData() }
    }
}
