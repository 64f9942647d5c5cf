package io.openim.android.ouicore.utils

import android.content.ContentResolver
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/** 媒体文件类型判断、时长读取与位图保存。 */
object MediaFileUtil {
    private val IMAGE = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif")
    private val VIDEO = setOf("mp4", "3gp", "mov", "mkv", "avi", "webm", "m4v", "ts")
    private val AUDIO = setOf("mp3", "aac", "m4a", "amr", "wav", "ogg", "flac", "opus")

    private fun ext(path: String?): String =
        path.orEmpty().substringBefore('?').substringAfterLast('.', "").lowercase(Locale.ROOT)

    fun isImageType(path: String?): Boolean = ext(path) in IMAGE

    fun isVideoType(path: String?): Boolean = ext(path) in VIDEO

    fun isAudioType(path: String?): Boolean = ext(path) in AUDIO

    fun isImageMimeType(mime: String?): Boolean = mime?.startsWith("image/", true) == true

    fun isVideoMimeType(mime: String?): Boolean = mime?.startsWith("video/", true) == true

    /** 媒体时长（毫秒），读不到时为 0 */
    fun getDuration(path: String?): Long {
        if (path.isNullOrEmpty()) return 0
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }.takeIf { it > 0 } ?: Mp4ContainerDuration.durationMsOf(path)
    }

    /** 媒体时长（秒）：先读文件，读不到再读 [contentUri] */
    @JvmOverloads
    fun durationSecondsOf(path: String?, resolver: ContentResolver? = null, contentUri: Uri? = null): Long {
        var ms = getDuration(path)
        if (ms <= 0 && resolver != null && contentUri != null) {
            val retriever = MediaMetadataRetriever()
            ms = try {
                resolver.openFileDescriptor(contentUri, "r")?.use {
                    retriever.setDataSource(it.fileDescriptor)
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                } ?: 0L
            } catch (e: Exception) {
                0L
            } finally {
                retriever.release()
            }
        }
        return Mp4ContainerDuration.durationSecondsOf(ms)
    }

    /** 保存位图到 [dir]，返回文件路径，失败为空串 */
    fun saveBitmap(bitmap: Bitmap, dir: String, isJpg: Boolean): String {
        return try {
            val folder = File(dir).apply { mkdirs() }
            val file = File(folder, System.currentTimeMillis().toString() + if (isJpg) ".jpg" else ".png")
            FileOutputStream(file).use {
                bitmap.compress(if (isJpg) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 90, it)
            }
            file.absolutePath
        } catch (e: Exception) {
            XLog.e(e)
            ""
        }
    }
}
