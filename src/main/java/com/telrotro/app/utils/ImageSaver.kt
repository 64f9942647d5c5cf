/*
 * Saves images into the device gallery through MediaStore. saveImageFromUrl downloads and decodes
 * on the IO dispatcher, then hands the Bitmap to saveImageToGallery. That method names the file
 * from the current time, inserts a MediaStore row, writes JPEG data and posts a result toast on
 * the main thread. The Boolean reports only whether a bitmap was downloaded and decoded; gallery
 * write outcomes are reported by toast and not through the return value.
 */
package com.telrotro.app.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.utils.XLog
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 图片保存工具类
 */
object ImageSaver {
    /**
     * 从URL下载图片并保存到相册
     * @param context 上下文
     * @param imageUrl 图片URL
     * @return 是否保存成功
     */
    suspend fun saveImageFromUrl(context: Context, imageUrl: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // 1. 下载图片
                val url = URL(imageUrl)
                // openStream blocks on the network, which is why the whole body runs inside
                // withContext(Dispatchers.IO).
                val inputStream = url.openStream()
                val bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream.close()

                // decodeStream returns null for data it cannot decode, which falls through to the
                // final false.
                if (bitmap != null) {
                    // 2. 保存到相册
                    saveImageToGallery(context, bitmap)
                    return@withContext true
                }
            } catch (e: Exception) {
                // Any exception, including a malformed URL or a network error, is logged and
                // turned into false.
                XLog.e( e)
                return@withContext false
            }
            return@withContext false
        }
    }

    /**
     * 将Bitmap保存到系统相册
     * @param context 上下文
     * @param bitmap 要保存的图片
     */
    fun saveImageToGallery(context: Context, bitmap: Bitmap) {
        // 生成文件名
        val timestamp = SimpleDateFormat(StringDecoder._se_v1(""), Locale.US).format(Date())
        // The name is the current time formatted with Locale.US, so digits are never localized,
        // followed by a decoded suffix; two saves within the same formatted instant get the same
        // name.
        val fileName = timestamp + StringDecoder._se_v1("")

        // 图片格式
        val compressFormat = Bitmap.CompressFormat.JPEG

        // 创建ContentValues
        val contentValues = ContentValues().apply {
            put(StringDecoder._se_v1(""), fileName)
            put(StringDecoder._se_v1(""), StringDecoder._se_v1(""))
            // The relative-path entry is added only on Q and later, where MediaStore places the
            // file under Pictures plus a decoded subpath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(
                    StringDecoder._se_v1(""),
                    Environment.DIRECTORY_PICTURES + StringDecoder._se_v1("")
                )
            }
        }

        // 根据系统版本选择保存方式
        val resolver: ContentResolver = context.contentResolver
        try {
            // On Q and later no permission check is made and the insert alone creates the entry.
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 通过 MediaStore 插入
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            } else {
                // 兼容旧版本系统
                val status = ContextCompat.checkSelfPermission(
                    context,
                    StringDecoder._se_v1("")
                )
                // Below Q an explicit absolute path under public Pictures is stored and a
                // permission check is required; if it is denied, the thrown SecurityException is
                // caught below and shown as a failure toast.
                if (status == PackageManager.PERMISSION_GRANTED) {
                    contentValues.put(
                        StringDecoder._se_v1(""),
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            .toString() + StringDecoder._se_v1("") + context.packageName + StringDecoder._se_v1("") + fileName
                    )
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                } else {
                    throw SecurityException(StringDecoder._se_v1(""))
                }
            }
            // A null insert result returns silently, with no toast and no log.
            if (uri == null) return

            // 写入图片数据
            resolver.openOutputStream(uri)?.use { outputStream ->
                // 压缩并写入
                bitmap.compress(compressFormat, 90, outputStream)
                // compress writes at quality 90, and use closes the stream even when writing
                // throws.
                outputStream.flush()
            }
            // 保存成功，显示Toast
            Handler(Looper.getMainLooper()).post {
                // Toasts are posted to the main looper because this method can run on an IO thread
                // when called from saveImageFromUrl.
                context.toast(context.getString(R.string.toast_image_saved_to_gallery), Toast.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            XLog.e( e)
            // 保存失败
            Handler(Looper.getMainLooper()).post {
                val message = e.message
                // A null exception message is passed as an empty string into the failure text.
                context.toast(context.getString(R.string.toast_save_image_failed, message ?: ""), Toast.LENGTH_SHORT)
            }
        }
    }
}
