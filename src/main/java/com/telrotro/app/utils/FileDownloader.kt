/*
 * Downloads a URL into a local file asynchronously with the supplied OkHttpClient and reports the
 * result through DownloadCallback. downloadFile enqueues the request, so the callbacks run on
 * OkHttp's threads rather than the caller's. A network failure, a non-2xx response, a missing body
 * or an IOException while copying leads to onError. Otherwise the body is streamed into
 * destinationFile and onSuccess receives that file.
 */
package com.telrotro.app.utils

import apkmanager.stringen.v1.H9b2be54f
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 文件下载工具类
 */
class FileDownloader(private val client: OkHttpClient) {

    interface DownloadCallback {
        fun onSuccess(file: File)
        fun onError(exception: Exception)
    }

    /**
     * 下载文件
     * @param url 文件URL
     * @param destinationFile 目标文件
     * @param callback 下载回调
     */
    fun downloadFile(
        url: String,
        destinationFile: File,
        callback: DownloadCallback
    ) {
        val request = Request.Builder()
            .url(url)
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    // The message appends the Response's string form, which includes the status
                    // code and URL.
                    callback.onError(IOException(H9b2be54f._se_v1("").intern() + response))
                    return
                }

                // body is nullable; when it is absent, the elvis branch reports an IOException and
                // no file is written.
                response.body?.let { body ->
                    try {
                        val inputStream = body.byteStream()
                        // FileOutputStream creates destinationFile or truncates an existing one,
                        // so earlier contents are overwritten.
                        val outputStream = FileOutputStream(destinationFile)

                        val buffer = ByteArray(4096)
                        var bytesRead: Int

                        // read returns -1 at end of stream, and only bytesRead bytes are written
                        // because the last read may fill just part of the 4096-byte buffer.
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                        }

                        outputStream.flush()
                        outputStream.close()
                        inputStream.close()

                        callback.onSuccess(destinationFile)
                    } catch (e: IOException) {
                        callback.onError(e)
                    }
                } ?: callback.onError(IOException(H9b2be54f._se_v1("").intern()))
            }
        })
    }
}
