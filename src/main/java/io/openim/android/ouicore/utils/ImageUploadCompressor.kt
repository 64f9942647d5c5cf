/*
 * Shrinks large image files into JPEG copies in the app cache, either for upload or for chat
 * preview, and returns the original file whenever shrinking is not needed or fails. Both public
 * entry points screen the input and then call compress. It decodes with power-of-two subsampling,
 * scales the long edge to at most 2048 pixels and passes the bitmap to writeUnderMaxSize. That
 * loop tries lower JPEG qualities and then 0.75 downscales, rewriting one output file, until the
 * file fits under MAX_UPLOAD_BYTES. The object holds no mutable state, and each call works on its
 * own bitmaps and its own uniquely named file.
 */
package io.openim.android.ouicore.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.ImLogExporter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.UUID
import kotlin.math.max

/**
 * Compresses oversized images before upload.
 *
 * Rules:
 * - Files that are not compressible images bypass compression
 * - If file size <= [MAX_UPLOAD_BYTES], upload the original directly
 * - If file size > [MAX_UPLOAD_BYTES], compress with quality + optional scale
 *   until the output file size is <= [MAX_UPLOAD_BYTES]
 */
object ImageUploadCompressor {

    /**
     * 5242880 bytes is 5 × 1024 × 1024. Both the pass-through check in prepareUploadFile and the
     * fit check in writeUnderMaxSize use <=, so a file of exactly this size counts as fitting.
     */
    val MAX_UPLOAD_BYTES = 5242880L
    private const val COMPRESS_DIR = ""

    private const val CHAT_PREVIEW_MAX_EDGE = 1280

    /**
     * 409600 bytes is 400 × 1024.
     */
    private const val CHAT_PREVIEW_MAX_BYTES = 409600L

    /**
     * Returns the source itself when it is absent, not a regular file, within the limit, not a
     * compressible image, or when compression fails. Otherwise it returns a new JPEG in the cache
     * directory. Null input comes back as null, and callers must not assume the result is the file
     * they passed in.
     */
    fun prepareUploadFile(source: File?): File? {
        val tag = StringDecoder._se_v1("").intern()
        if (source == null || !source.isFile || !source.exists()) {
            XLog.w(tag, StringDecoder._se_v1("").intern() + (source?.absolutePath ?: StringDecoder._se_v1("").intern()))
            return source
        }

        val originalSize = source.length()
        val originalSizeText = ImLogExporter.formatSize(originalSize)
        val limitLabel = StringDecoder._se_v1("").intern()
        val sizeLabel = StringDecoder._se_v1("").intern()

        // Size is checked before type, so small files of any kind pass through without the image
        // check.
        if (originalSize <= MAX_UPLOAD_BYTES) {
            XLog.d(
                tag,
                StringDecoder._se_v1("").intern() + source.name + sizeLabel + originalSizeText +
                    limitLabel + ImLogExporter.formatSize(MAX_UPLOAD_BYTES),
            )
            return source
        }

        if (!isCompressibleImage(source)) {
            XLog.w(tag, StringDecoder._se_v1("").intern() + source.name + sizeLabel + originalSizeText)
            return source
        }

        XLog.d(
            tag,
            StringDecoder._se_v1("").intern() + source.name + sizeLabel + originalSizeText +
                limitLabel + ImLogExporter.formatSize(MAX_UPLOAD_BYTES),
        )

        // compress returns null on any failure, and that case falls through to returning the
        // original below.
        val compressed = compress(source)
        if (compressed != null && compressed !== source) {
            val compressedSize = compressed.length()
            val compressedSizeText = ImLogExporter.formatSize(compressedSize)
            val ratio = formatRatio(originalSize, compressedSize)
            XLog.d(
                tag,
                StringDecoder._se_v1("").intern() + compressed.name + StringDecoder._se_v1("").intern() + originalSizeText +
                    StringDecoder._se_v1("").intern() + compressedSizeText +
                    StringDecoder._se_v1("").intern() + ratio,
            )
            return compressed
        }

        XLog.w(tag, StringDecoder._se_v1("").intern() + source.name + sizeLabel + originalSizeText)
        return source
    }

    /**
     * 聊天大图预览/详情使用。长边 <= 1280 且文件 <= 400KB 时直接使用原图，
     * 不压缩；否则压缩到上限内的临时文件，不影响原图上传链路。
     */
    fun prepareChatPreviewFile(source: File?): File? {
        if (source == null || !source.isFile || !source.exists() || !isCompressibleImage(source)) {
            return source
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Only the bounds are read and no pixels are allocated. If the header cannot be decoded,
        // both dimensions stay negative, so maxEdge passes the edge test and the byte limit alone
        // decides.
        BitmapFactory.decodeFile(source.absolutePath, bounds)
        val maxEdge = max(bounds.outWidth, bounds.outHeight)
        if (maxEdge <= CHAT_PREVIEW_MAX_EDGE && source.length() <= CHAT_PREVIEW_MAX_BYTES) {
            return source
        }
        // Compression uses the upload limits, the 2048 edge and MAX_UPLOAD_BYTES, not the preview
        // constants. A null result falls back to the original.
        return compress(source) ?: source
    }

    private fun compress(source: File): File? {
        val successPrefix = StringDecoder._se_v1("").intern()
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.absolutePath, bounds)
        val tag = StringDecoder._se_v1("").intern()
        // A non-positive dimension means the header could not be read as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            XLog.w(tag, StringDecoder._se_v1("").intern() + source.name)
            return null
        }

        val inSampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight, MAX_EDGE)
        val boundsPrefix = StringDecoder._se_v1("").intern()
        val widthLabel = StringDecoder._se_v1("").intern()
        val heightLabel = StringDecoder._se_v1("").intern()
        XLog.d(
            tag,
            boundsPrefix + source.name + widthLabel + bounds.outWidth + heightLabel + bounds.outHeight +
                StringDecoder._se_v1("").intern() + inSampleSize,
        )

        val decodeOptions = BitmapFactory.Options().apply { this.inSampleSize = inSampleSize }
        // The run block returns null from compress itself when the full decode yields no bitmap.
        var bitmap = BitmapFactory.decodeFile(source.absolutePath, decodeOptions) ?: run {
            XLog.w(tag, StringDecoder._se_v1("").intern() + source.name)
            return null
        }

        // Scale only; never rotate.
        bitmap = scaleDownIfNeeded(bitmap, MAX_EDGE)
        XLog.d(
            tag,
            StringDecoder._se_v1("").intern() + source.name + widthLabel + bitmap.width + heightLabel + bitmap.height,
        )

        val outDir = File(BaseApp.inst().cacheDir, StringDecoder._se_v1("").intern())
        // This failure happens before the try/finally below, so the bitmap has to be recycled here
        // by hand.
        if (!outDir.exists() && !outDir.mkdirs()) {
            bitmap.recycle()
            XLog.w(tag, StringDecoder._se_v1("").intern() + outDir.absolutePath)
            return null
        }

        val timestamp = System.currentTimeMillis()
        // A millisecond timestamp plus the first 8 characters of a random UUID keeps concurrent
        // calls from sharing one output path.
        val suffix = UUID.randomUUID().toString().substring(0, 8)
        val outFile = File(
            outDir,
            StringDecoder._se_v1("").intern() + timestamp + StringDecoder._se_v1("").intern() + suffix +
                StringDecoder._se_v1("").intern(),
        )

        // The finally block recycles the working bitmap whether writing succeeds, fails or throws.
        val success = try {
            val result = writeUnderMaxSize(bitmap, outFile)
            if (result.success) {
                XLog.d(
                    tag,
                    successPrefix + outFile.name + StringDecoder._se_v1("").intern() + result.quality +
                        StringDecoder._se_v1("").intern() + result.scaleRound +
                        StringDecoder._se_v1("").intern() + ImLogExporter.formatSize(outFile.length()),
                )
            }
            result.success
        } finally {
            bitmap.recycle()
        }

        if (success) return outFile

        // A failed result can leave the last oversized attempt on disk, so it is removed.
        outFile.delete()
        XLog.w(tag, StringDecoder._se_v1("").intern() + source.name)
        return null
    }

    /**
     * Makes up to 12 writes: four qualities in each of three rounds, with each round after the
     * first at 0.75 of the previous edges. It returns the first attempt that fits, along with its
     * quality and round.
     */
    private fun writeUnderMaxSize(bitmap: Bitmap, outFile: File): CompressWriteResult {
        var current = bitmap
        // currentIsOwned marks bitmaps created inside this loop, which the loop must recycle
        // itself. The caller's bitmap is recycled by compress.
        var currentIsOwned = false
        try {
            var scaleRound = 0
            while (scaleRound < 3) {
                var quality = 85
                // The qualities tried are 85, 75, 65 and 55; the step to 45 falls below
                // MIN_QUALITY and ends the round.
                while (quality >= MIN_QUALITY) {
                    if (writeJpeg(current, outFile, quality) && outFile.length() <= MAX_UPLOAD_BYTES) {
                        return CompressWriteResult(true, quality, scaleRound)
                    }
                    quality -= 10
                }
                // Round 2 is the last. By then the edges are 0.5625 of the input's, so 2048
                // becomes 1152.
                if (scaleRound == 2) return CompressWriteResult(false, 0, scaleRound)
                val next = scaleDown(current, 0.75f)
                // scaleDown hands back the same bitmap when no smaller one was made, and further
                // rounds would only repeat the same writes.
                if (next == current) return CompressWriteResult(false, 0, scaleRound)
                if (currentIsOwned) {
                    current.recycle()
                }
                current = next
                currentIsOwned = true
                scaleRound++
                XLog.d(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + scaleRound + StringDecoder._se_v1("").intern() + current.width +
                        StringDecoder._se_v1("").intern() + current.height,
                )
            }
            return CompressWriteResult(false, 0, 0)
        } finally {
            // Only a loop-created bitmap that is still live is recycled, whichever return path is
            // taken.
            if (currentIsOwned && !current.isRecycled) {
                current.recycle()
            }
        }
    }

    private fun writeJpeg(bitmap: Bitmap, outFile: File, quality: Int): Boolean {
        val failurePrefix = StringDecoder._se_v1("").intern()
        var fos: FileOutputStream? = null
        return try {
            // Always truncate existing file; reuse same path for large -> small compression.
            fos = FileOutputStream(outFile, false)
            // The result is the Boolean from Bitmap.compress. An IOException while opening the
            // stream is logged and also yields false.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
        } catch (t: IOException) {
            XLog.w(
                StringDecoder._se_v1("").intern(),
                failurePrefix + quality + StringDecoder._se_v1("").intern() + t.message,
            )
            false
        } finally {
            try {
                // Close errors are swallowed. The caller still checks the written file length.
                fos?.close()
            } catch (_: IOException) {
            }
        }
    }

    private fun scaleDownIfNeeded(bitmap: Bitmap, maxEdge: Int): Bitmap {
        val edge = maxOf(bitmap.width, bitmap.height)
        if (edge <= maxEdge) return bitmap
        // For example, a 4000x3000 bitmap with maxEdge 2048 gets scale 0.512 and becomes
        // 2048x1536.
        return scaleDown(bitmap, maxEdge.toFloat() / edge)
    }

    private fun scaleDown(bitmap: Bitmap, scale: Float): Bitmap {
        // A scale of 1 or more returns the input unchanged, so this helper only shrinks. When a
        // new bitmap is created the input is recycled, so callers must stop using the argument.
        if (scale >= 1f) return bitmap
        val matrix = Matrix().apply { postScale(scale, scale) }
        val scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        if (scaled != bitmap) {
            bitmap.recycle()
        }
        return scaled
    }

    private fun calculateInSampleSize(width: Int, height: Int, maxEdge: Int): Int {
        var inSampleSize = 1
        var largest = max(width, height)
        // Doubling stops once the subsampled long edge is at most twice maxEdge. With 8000x6000
        // and maxEdge 2048, 8000 > 4096 gives 2, then 4000 passes, so the decode yields 4000x3000.
        while (largest / inSampleSize > maxEdge * 2) {
            inSampleSize *= 2
        }
        return max(1, inSampleSize)
    }

    // One excluded suffix is rejected first; then known image types or one of the accepted suffixes.
    private fun isCompressibleImage(file: File): Boolean {
        // Lowercasing makes the suffix checks case-insensitive. MediaFileUtil receives the
        // unmodified path.
        val path = file.absolutePath.lowercase()
        if (path.endsWith(StringDecoder._se_v1("").intern())) return false
        if (MediaFileUtil.isImageType(file.absolutePath)) return true
        return path.endsWith(StringDecoder._se_v1("").intern()) ||
            path.endsWith(StringDecoder._se_v1("").intern()) ||
            path.endsWith(StringDecoder._se_v1("").intern())
    }

    private fun formatRatio(originalSize: Long, compressedSize: Long): String {
        // Guards against dividing by a zero or negative original size.
        if (originalSize <= 0L) return StringDecoder._se_v1("").intern()
        // The value is the compressed size as a percentage of the original. For example, 1,500,000
        // of 6,000,000 bytes gives 25 before formatting.
        return String.format(Locale.getDefault(), StringDecoder._se_v1("").intern(), compressedSize * 100f / originalSize)
    }

    private const val MIN_QUALITY = 50
    private const val MAX_EDGE = 2048

    /**
     * quality and scaleRound are only meaningful when success is true; failures carry quality 0.
     */
    private class CompressWriteResult(val success: Boolean, val quality: Int, val scaleRound: Int)
}
