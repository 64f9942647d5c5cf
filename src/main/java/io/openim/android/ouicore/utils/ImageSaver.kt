/*
 * Saves a bitmap into the shared image collection and turns a content or file Uri into a local
 * file path. Saving builds ContentValues around a timestamped file name and inserts a row into
 * MediaStore's external images table. It then writes the bitmap as JPEG at quality 90 to the
 * returned Uri, and reports success by a toast or through onResult. Below Android Q it first
 * checks a permission and adds an explicit path under the public Pictures directory. Path
 * conversion copies the stream into cacheDir when it cannot get a path directly, and both methods
 * log errors through XLog instead of throwing.
 */
package io.openim.android.ouicore.utils

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.ContextCompat

import apkmanager.stringen.v1.H9b2be54f

import io.openim.android.ouicore.R
import io.openim.android.ouicore.ex.toast

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImageSaver {
    /**
     * 将 bitmap 保存到系统相册
     * @param onResult 可空，若不为 null，则不弹toast，由调用方自行处理返回的 uri
     */
    fun saveImageToGallery(
        context: Context,
        bitmap: Bitmap,
        onResult: OnResult?
    ) {
        val separator = H9b2be54f._se_v1("").intern()
        val suffix = H9b2be54f._se_v1("").intern()
        // The timestamp pattern is formatted with Locale.US, so the digits in the name do not
        // follow the device locale.
        val time = SimpleDateFormat(H9b2be54f._se_v1("").intern(), Locale.US).format(Date())
        val fileName = "$time$suffix"

        val contentValues = ContentValues().apply {
            put(H9b2be54f._se_v1("").intern(), fileName)
            put(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
            put(
                H9b2be54f._se_v1("").intern(),
                Environment.DIRECTORY_PICTURES + H9b2be54f._se_v1("").intern()
            )
        }

        val resolver = context.contentResolver
        try {
            // On Q and later the insert relies on the content values alone; if it returns null,
            // the let block is skipped and nothing is written or reported.
            val uri = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            } else {
                // Android 9 及以下需要传统目录
                if (ContextCompat.checkSelfPermission(
                        context,
                        H9b2be54f._se_v1("").intern()
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // This exception is caught below and only logged, so a caller with onResult
                    // set gets no callback.
                    throw SecurityException(H9b2be54f._se_v1("").intern())
                }
                val pathColumn = H9b2be54f._se_v1("").intern()
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                // The path nests the file under a folder named after the package inside the public
                // Pictures directory.
                val path = "$dir$separator${context.packageName}$separator$fileName"
                contentValues.put(pathColumn, path)
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            }

            uri?.let {
                val outputStream: OutputStream? = resolver.openOutputStream(it)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream!!)
                outputStream?.flush()
                outputStream?.close()
                // When a callback is given it receives the new Uri and the toast is suppressed.
                if (onResult == null) {
                    context.toast(context.getString(R.string.toast_image_saved_gallery), 0)
                } else {
                    onResult.suc(it)
                }
            }
        } catch (e: Exception) {
            // Any failure during insert or write ends up here, so the caller sees neither a toast
            // nor onResult.
            XLog.e(e)
        }
    }

    /**
     * 将 uri 转成绝对路径，必要时复制到缓存目录
     */
    fun uriToAbsolutePath(context: Context, uri: Uri?): String? {
        val dataColumn = H9b2be54f._se_v1("").intern()
        if (uri == null) return null
        // One scheme returns its path directly, and any scheme other than the second checked one
        // yields null.
        if (H9b2be54f._se_v1("").intern() == uri.scheme) return uri.path
        if (H9b2be54f._se_v1("").intern() != uri.scheme) return null

        // Below Q it first asks the resolver for a path column, and falls through to copying if
        // the query fails or returns no row.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(
                    uri,
                    arrayOf(dataColumn),
                    null, null, null
                )
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex(dataColumn))
                }
            } catch (e: Exception) {
                XLog.e(e)
            } finally {
                cursor?.close()
            }
        }

        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        return try {
            inputStream = context.contentResolver.openInputStream(uri)
            if (inputStream == null) return null
            val file = File(context.cacheDir, System.currentTimeMillis().toString() + H9b2be54f._se_v1("").intern())
            outputStream = FileOutputStream(file)
            // Bytes are copied in 4096-byte chunks until read returns -1.
            val buffer = ByteArray(4096)
            var count: Int
            while (inputStream.read(buffer).also { count = it } != -1) {
                outputStream.write(buffer, 0, count)
            }
            outputStream.flush()
            file.absolutePath
        } catch (e: Exception) {
            XLog.e(e)
            null
        } finally {
            // Close errors are ignored, so an already computed path is still returned.
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (ignored: Exception) {
            }
        }
    }
}
