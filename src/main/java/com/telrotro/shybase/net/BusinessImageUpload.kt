/*
 * Wraps ImageUploadHelper.uploadImage for Java callers: each method launches a coroutine in the
 * activity's lifecycleScope, runs the upload on Dispatchers.IO, and hands the result or the thrown
 * error to a Consumer on Dispatchers.Main. The two methods differ only in what reaches onSuccess,
 * the object_name string or the whole UpLoadImage, and they share no state.
 */
package com.telrotro.shybase.net

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.model.UpLoadImage
import java.io.File
import java.util.function.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 基于 [ImageUploadHelper] 的 **Java 友好** 封装：把「上传成功」→「你的业务对象」+「失败回调」
 * 收敛到统一入口。
 *
 * 内部走 Kotlin 协程 + `lifecycleScope`，IO 线程上传、主线程回调 Java 的 [java.util.function.Consumer]。
 */
object BusinessImageUpload {

    /**
     * 上传一张图片，用于 **IM 头像 URL**。
     *
     * @param onSuccess 上传成功后的 **object_name**
     * @param onError 上传失败
     */
    fun uploadForImFaceUrl(
        activity: ComponentActivity,
        file: File,
        onSuccess: Consumer<String>,
        onError: Consumer<Throwable>
    ) {
        // The job is tied to the activity's lifecycle, which cancels this scope when the activity
        // is destroyed.
        activity.lifecycleScope.launch {
            // runCatching turns any Throwable from the upload, cancellation included, into a
            // failure that fold routes to onError.
            runCatching {
                // The upload runs off the main thread; both callbacks switch back to Main.
                withContext(Dispatchers.IO) {
                    ImageUploadHelper.uploadImage(file, StringDecoder._se_v1("").intern())
                }
            }.fold(
                { up -> withContext(Dispatchers.Main) { onSuccess.accept(up.object_name) } },
                { e -> withContext(Dispatchers.Main) { onError.accept(e) } }
            )
        }
    }

    /**
     * 上传一张图片，用于 **IM 发图消息**：回调完整的 [UpLoadImage]。
     */
    fun uploadForImPictureMessage(
        activity: ComponentActivity,
        file: File,
        onSuccess: Consumer<UpLoadImage>,
        onError: Consumer<Throwable>
    ) {
        activity.lifecycleScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    // Same upload call as the face-URL variant, but the full result is passed on
                    // unchanged.
                    ImageUploadHelper.uploadImage(file, StringDecoder._se_v1("").intern())
                }
            }.fold(
                { up -> withContext(Dispatchers.Main) { onSuccess.accept(up) } },
                { e -> withContext(Dispatchers.Main) { onError.accept(e) } }
            )
        }
    }
}
