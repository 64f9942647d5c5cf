package io.openim.android.ouicore.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

import java.io.File
import java.io.FileOutputStream

/** Uri 转本地路径：file 直接取路径，content 复制到应用缓存目录。 */
object GetFilePathFromUri {

    fun getFileSuffix(path: String?): String? {
        val name = path?.substringBefore('?')?.substringAfterLast('/') ?: return null
        val dot = name.lastIndexOf('.')
        return if (dot < 0 || dot == name.length - 1) null else name.substring(dot + 1)
    }

    fun getFileAbsolutePath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        return when (uri.scheme) {
            null, ContentResolver.SCHEME_FILE -> uri.path
            ContentResolver.SCHEME_CONTENT -> copyToCache(context, uri)?.absolutePath
            else -> null
        }
    }

    /** 保留读取授权后，把选中的文件复制到本地 */
    fun copyPickedUriToLocalFile(context: Context, uri: Uri, takeFlags: Int): File? {
        try {
            context.contentResolver.takePersistableUriPermission(uri, takeFlags)
        } catch (e: Exception) {
            // 部分来源不支持持久授权，直接读取
        }
        return if (uri.scheme == ContentResolver.SCHEME_FILE) uri.path?.let { File(it) } else copyToCache(context, uri)
    }

    private fun displayName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }

    private fun copyToCache(context: Context, uri: Uri): File? {
        return try {
            val name = displayName(context, uri) ?: uri.lastPathSegment?.substringAfterLast('/') ?: "file"
            val dir = File(context.cacheDir, "picked").apply { mkdirs() }
            val target = File(dir, System.currentTimeMillis().toString() + "_" + name)
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(target).use { input.copyTo(it) }
            } ?: return null
            target
        } catch (e: Exception) {
            XLog.e(e)
            null
        }
    }
}
