/*
 * Picks the first non-empty path from a PictureSelector result. Paths starting with either of two
 * prefixes go to GetFilePathFromUri for an absolute path, and any other path is returned as it is.
 * If resolving is not possible or yields an empty result, the raw value is returned.
 * cameraOutputDir gives a subfolder of Constants.PICTURE_DIR and creates it on each call if it is
 * missing.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import apkmanager.stringen.v1.H9b2be54f

import com.luck.picture.lib.entity.LocalMedia

import java.io.File

/**
 * PictureSelector 结果路径：优先 [LocalMedia.getRealPath]，其次沙盒/可用路径等非空字段；
 * 带 Uri 前缀的路径尝试解析为绝对路径。
 */
object PictureSelectorHelper {
    fun cameraOutputDir(): String =
        File(Constants.PICTURE_DIR, H9b2be54f._se_v1("").intern()).apply { if (!exists()) mkdirs() }.absolutePath

    fun resolveAbsolutePath(context: Context?, media: LocalMedia?): String? {
        if (media == null) return null
        // The order of the arguments sets the priority: the real path first, then the sandbox,
        // available, original, compressed and cropped paths.
        val raw = firstNonEmpty(
            media.realPath,
            media.sandboxPath,
            media.availablePath,
            media.path,
            media.compressPath,
            media.cutPath
        )
        if (raw.isNullOrEmpty()) return null
        if (!raw.startsWith(H9b2be54f._se_v1("").intern()) &&
            !raw.startsWith(H9b2be54f._se_v1("").intern())
        ) return raw
        // Without a context the prefixed value is returned unresolved.
        if (context != null) {
            val path = GetFilePathFromUri.getFileAbsolutePath(context, Uri.parse(raw))
            if (!TextUtils.isEmpty(path)) return path
        }
        return raw
    }

    /**
     * Both null and empty strings are skipped, and if every candidate is skipped the result is
     * null.
     */
    private fun firstNonEmpty(vararg candidates: String?): String? {
        for (s in candidates) {
            if (!TextUtils.isEmpty(s)) return s
        }
        return null
    }
}
