/*
 * Builds SignRepository's request bodies: one with fixed content, and one JSON body built from
 * key/value pairs by JsonBodies.
 */
@file:JvmName("SignRepositoryKt")

package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.net.classic.JsonBodies
import kotlin.Pair
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal fun signEmptyBody(): RequestBody {
    val type = StringDecoder._se_v1("").intern().toMediaTypeOrNull()
    // If the media type string fails to parse, toMediaTypeOrNull gives null and the body has no
    // content type.
    return StringDecoder._se_v1("").intern().toRequestBody(type)
}

internal fun signJsonBody(vararg pairs: Pair<String, Any>): RequestBody =
    JsonBodies.build(*pairs).toRequestBody(StringDecoder._se_v1("").intern().toMediaTypeOrNull())
