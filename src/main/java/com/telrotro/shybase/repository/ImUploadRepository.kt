/*
 * Uploads one image file as a multipart form part and returns the parsed upload result. The file
 * becomes a request body, which is optionally wrapped in ProgressRequestBody so the listener hears
 * progress. It is then placed in a form part carrying the file's name and sent to the endpoint
 * named by api. The response is parsed as an envelope, and requireData extracts the UpLoadImage.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.net.ProgressRequestBody
import com.telrotro.shybase.net.UploadProgressListener
import com.telrotro.shybase.net.api.UploadApiServiceProvider
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData

import java.io.File

import kotlin.reflect.typeOf

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/** 单图上传。 */
object ImUploadRepository {

    suspend fun uploadImage(
        file: File,
        api: String = StringDecoder._se_v1("").intern(),
        progressListener: UploadProgressListener? = null,
    ): UpLoadImage {
        var body: RequestBody = file.asRequestBody(StringDecoder._se_v1("").intern().toMediaTypeOrNull())
        // Without a listener, the plain file body is sent unwrapped.
        if (progressListener != null) {
            body = ProgressRequestBody(body, progressListener)
        }
        val part = MultipartBody.Part.createFormData(StringDecoder._se_v1("").intern(), file.name, body)
        // `use` closes the response once its body string has been read and parsed.
        val data = UploadApiServiceProvider.api.upload(api, part).use { response ->
            val raw = response.string()
            val envelope = ImResponseParser.parseEnvelope<UpLoadImage>(raw, typeOf<UpLoadImage>())
            requireData(envelope)
        }
        return data
    }
}
