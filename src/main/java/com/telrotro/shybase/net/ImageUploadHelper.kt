/*
 * Checks an image file, may swap in a compressed copy, uploads it through ImUploadRepository on
 * the IO dispatcher and returns the resulting UpLoadImage. uploadImage calls
 * requireValidUploadFile twice: first on the source, then on the file actually sent. A compressor
 * output that is missing or empty therefore fails before any network call. Validation and upload
 * failures are recorded with scene, api, sizes and the compressed flag through UploadFailureLogger
 * and XLog, then rethrown to the caller. The helper keeps no state between calls.
 */
package com.telrotro.shybase.net

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.model.UpLoadImage
import com.telrotro.shybase.repository.ImUploadRepository

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.im.UploadFailureLogger
import io.openim.android.ouicore.utils.ImageUploadCompressor
import io.openim.android.ouicore.utils.XLog

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 统一图片上传（仅特定接口先压缩再上传）。
 * 原文件无效直接抛错，不上传；同时写入失败日志与 XLog。
 */
object ImageUploadHelper {
    /**
     * Resolved from application resources on each call rather than cached.
     */
    private fun invalidFileMessage(): String = BaseApp.inst().getString(R.string.image_read_failed_reselect)

    /**
     * Returns the file length in bytes when the file exists and is non-empty. Otherwise it logs,
     * then throws an IOException carrying the invalid-file message. originalName falls back to the
     * file's own name. The defaults, 0 original bytes and compressed=false, fit a check on the
     * untouched source.
     */
    fun requireValidUploadFile(
        file: File,
        scene: String,
        api: String,
        originalName: String? = null,
        originalSizeBytes: Long = 0L,
        compressed: Boolean = false,
    ): Long {
        // Length is read before exists(); a missing file reports 0, which the size test also
        // rejects.
        val size = file.length()
        if (!file.exists() || size <= 0L) {
            val error = IOException(invalidFileMessage())
            UploadFailureLogger.logFailure(
                scene = scene,
                api = api,
                uploadFile = file,
                error = error,
                originalName = originalName ?: file.name,
                originalBytes = originalSizeBytes,
                compressed = compressed,
            )
            XLog.e(
                "ImageUpload",
                "${H9b2be54f._se_v1("").intern()}$scene api=$api path=${file.absolutePath} exists=${file.exists()} size=$size",
            )
            // The same instance that was logged is thrown, so the caller sees the logged message.
            throw error
        }
        return size
    }

    /**
     * Runs wholly on Dispatchers.IO and either returns a bean whose object_name is not blank or
     * throws. progressListener is handed on to ImUploadRepository.
     */
    suspend fun uploadImage(
        file: File,
        scene: String,
        api: String = H9b2be54f._se_v1("").intern(),
        progressListener: UploadProgressListener? = null,
    ): UpLoadImage =
        withContext(Dispatchers.IO) {
            val successPrefix = H9b2be54f._se_v1("").intern()
            val compressedLabel = H9b2be54f._se_v1("").intern()
            val uploadSizeLabel = H9b2be54f._se_v1("").intern()
            val sourceSizeLabel = H9b2be54f._se_v1("").intern()
            val apiLabel = H9b2be54f._se_v1("").intern()
            val tag = H9b2be54f._se_v1("").intern()
            val failurePrefix = H9b2be54f._se_v1("").intern()
            // Kept for logging and passed as originalSizeBytes when the upload file is checked
            // below.
            val sourceBytes = requireValidUploadFile(file, scene, api)
            // Only this specific API gets a compressed copy; others upload the original file
            val compressBeforeUpload = api == H9b2be54f._se_v1("").intern()
            val uploadFile =
                if (compressBeforeUpload) {
                    // A null from the compressor falls back to the original file.
                    ImageUploadCompressor.prepareUploadFile(file) ?: file
                } else {
                    file
                }
            // Derived by path, so a null fallback or a compressor returning the same file counts
            // as uncompressed. A copy at any other path gives true.
            val compressed = uploadFile.absolutePath != file.absolutePath
            // Guards the file actually sent. For example, a 0-byte compressed output throws here
            // and is logged with compressed=true and the source size.
            requireValidUploadFile(
                file = uploadFile,
                scene = scene,
                api = api,
                originalName = file.name,
                originalSizeBytes = sourceBytes,
                compressed = compressed,
            )
            XLog.d(
                tag,
                "${H9b2be54f._se_v1("").intern()}$scene$apiLabel$api${H9b2be54f._se_v1("").intern()}${file.name}" +
                    "$sourceSizeLabel${ImLogExporter.formatSize(sourceBytes)}" +
                    "$uploadSizeLabel${ImLogExporter.formatSize(uploadFile.length())}$compressedLabel$compressed" +
                    "${H9b2be54f._se_v1("").intern()}${uploadFile.name}",
            )
            try {
                val imageBean = ImUploadRepository.uploadImage(uploadFile, api, progressListener)
                // Sent once the repository returns, before object_name is checked, so 100 is
                // reported even when the blank-name branch then throws.
                progressListener?.onProgress(100)
                // A reply without an object name is treated as failure even though the request
                // itself completed.
                if (imageBean.object_name.isNotBlank()) {
                    XLog.d(
                        tag,
                        "$successPrefix$scene${H9b2be54f._se_v1("").intern()}${imageBean.object_name}" +
                            "$sourceSizeLabel${ImLogExporter.formatSize(sourceBytes)}" +
                            "$uploadSizeLabel${ImLogExporter.formatSize(uploadFile.length())}$compressedLabel$compressed",
                    )
                    imageBean
                } else {
                    val error = IllegalStateException(H9b2be54f._se_v1("").intern())
                    UploadFailureLogger.logFailure(scene, api, uploadFile, error, file.name, sourceBytes, compressed)
                    XLog.e(tag, "$failurePrefix$scene${H9b2be54f._se_v1("").intern()}")
                    throw error
                }
            } catch (e: Exception) {
                // Receives exceptions from the repository call and from the blank-name branch
                // above, logs them with both sizes, and rethrows the same exception.
                UploadFailureLogger.logFailure(scene, api, uploadFile, e, file.name, sourceBytes, compressed)
                XLog.e(tag, "$failurePrefix$scene$apiLabel$api${H9b2be54f._se_v1("").intern()}${e.message}", e)
                throw e
            }
        }
}
