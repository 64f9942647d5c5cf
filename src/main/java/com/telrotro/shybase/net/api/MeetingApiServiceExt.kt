/*
 * Turns key/value pairs into a JSON RequestBody for MeetingApiService calls, using the media type
 * from H9b2be54f._se_v1, and allows null values, unlike mallJsonBody.
 */
@file:JvmName("MeetingApiServiceKt")

package com.telrotro.shybase.net.api

import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.shybase.net.classic.JsonBodies
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun meetingJsonBody(vararg pairs: Pair<String, Any?>): RequestBody =
    JsonBodies.build(*pairs).toRequestBody(H9b2be54f._se_v1("").intern().toMediaTypeOrNull())
