/*
 * Builds OkHttp request bodies for the repository: one with empty content and one as JSON from
 * key/value pairs via JsonBodies.build.
 */
@file:JvmName("BigWheelRepositoryKt")

package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.net.classic.JsonBodies
import kotlin.Pair
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * If the media type string does not parse, toMediaTypeOrNull returns null and the body has no
 * content type.
 */
internal fun emptyBody(): RequestBody =
    StringDecoder._se_v1("").toMediaTypeOrNull().let { StringDecoder._se_v1("").toRequestBody(it) }

/**
 * Passes the pairs to JsonBodies.build in the order they were given.
 */
internal fun jsonBody(vararg pairs: Pair<String, Any?>): RequestBody =
    JsonBodies.build(*pairs).toRequestBody(StringDecoder._se_v1("").toMediaTypeOrNull())
