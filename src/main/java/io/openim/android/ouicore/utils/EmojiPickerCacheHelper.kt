/*
 * Creates a cache subfolder under the app's cache directory and, if the app context is not already
 * device-protected, under the device-protected storage cache as well. ensureCacheDir is the entry
 * point and calls the private helper once or twice. A folder that cannot be created only logs a
 * warning, and any exception is caught and logged, so callers never get an error.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.StringDecoder
import java.io.File

object EmojiPickerCacheHelper {
    private const val EMOJI_PICKER_FOLDER = ""

    private fun ensureCacheDirForContext(ctx: Context) {
        // If the context reports no cache directory, nothing is created or logged.
        val cacheRoot = ctx.cacheDir ?: return
        val tag = StringDecoder._se_v1("").intern()
        // A failed mkdirs is only logged, and the subfolder is still attempted.
        if (!cacheRoot.exists() && !cacheRoot.mkdirs()) {
            XLog.w(tag, "${StringDecoder._se_v1("").intern()}${cacheRoot.absolutePath}")
        }
        val pickerCache = File(cacheRoot, StringDecoder._se_v1("").intern())
        if (!pickerCache.exists() && !pickerCache.mkdirs()) {
            XLog.w(tag, "${StringDecoder._se_v1("").intern()}${pickerCache.absolutePath}")
        }
    }

    fun ensureCacheDir(context: Context) {
        try {
            // If applicationContext is null, !! throws, and the catch below logs it.
            val base = context.applicationContext!!
            ensureCacheDirForContext(base)
            // Also prepare the cache in device-protected storage, if available
            if (!ContextCompat.isDeviceProtectedStorage(base)) {
                ContextCompat.createDeviceProtectedStorageContext(base)?.let { dpsContext ->
                    ensureCacheDirForContext(dpsContext)
                }
            }
        } catch (error: Exception) {
            XLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), error)
        }
    }
}
