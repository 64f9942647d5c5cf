/*
 * Appends one tab-separated record per upload failure to a date-named file in a directory under
 * the app's internal files directory. The two-argument logFailure and the full logFailure both end
 * in the same path. That path replaces null inputs with defaults, takes the top stack frame and
 * builds a compression summary with buildCompressInfo. It then makes sure the directory exists and
 * appends the line while holding a lock on the class object. sanitize flattens free text so each
 * record stays on one line with its columns intact, and isUploadFailureLogFile recognises files
 * that belong to this log.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.base.BaseApp
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object UploadFailureLogger {

    private const val LOG_DIR_NAME = "upload_logs"
    private const val LOG_FILE_PREFIX = "upload-failures."

    fun getLogFilePath(): String {
        return BaseApp.inst().filesDir.absolutePath + File.separator + StringDecoder._se_v1("").intern()
    }

    /**
     * Returns true only for an existing regular file whose canonical path lies under the log
     * directory and whose name has the decoded prefix. Canonical paths resolve ".." and symlinks
     * first. An IOException during that step gives false.
     */
    fun isUploadFailureLogFile(file: File?): Boolean {
        if (file == null || !file.isFile) return false
        try {
            val root = File(getLogFilePath()).canonicalPath
            val candidate = file.canonicalPath
            // Requiring the separator after the root stops a sibling directory whose name merely
            // begins with the root path from matching.
            if (!candidate.startsWith(root + File.separator)) return false
            return file.name.startsWith(StringDecoder._se_v1("").intern())
        } catch (_: IOException) {
            return false
        }
    }

    fun logFailure(scene: String?, api: String?, file: File?, error: Throwable?) {
        logFailure(scene, api, file, error, null, 0L, false)
    }

    fun logFailure(
        scene: String?,
        api: String?,
        uploadFile: File?,
        error: Throwable?,
        originalName: String?,
        originalBytes: Long,
        compressed: Boolean
    ) {
        val safeScene = scene ?: "unknown"
        val safeApi = api ?: ""
        val safeName = uploadFile?.name ?: StringDecoder._se_v1("").intern()
        // File.length() returns 0 for a missing file, so a deleted upload logs as 0 bytes rather
        // than failing.
        val safeBytes = uploadFile?.length() ?: 0L
        val message = error?.message ?: StringDecoder._se_v1("").intern()
        // The exception message is used when it is non-empty. Otherwise the class simple name is
        // used, or a decoded default when there is no error at all.
        val reason = if (message.isEmpty()) {
            if (error != null) {
                error.javaClass.simpleName ?: StringDecoder._se_v1("").intern()
            } else {
                StringDecoder._se_v1("").intern()
            }
        } else {
            message
        }
        val stackTop = extractStackTop(error)
        val compTag = buildCompressInfo(
            originalName, originalBytes, safeName, safeBytes, compressed
        )

        // If the directory cannot be created, the record is dropped without any error reaching the
        // caller.
        val dir = ensureLogDir() ?: return
        // The file-name date is formatted with Locale.US, so the name stays stable across device
        // locales. The timestamp inside the line uses the default locale instead.
        val dateStr = SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.US).format(Date())
        val file = File(dir, StringDecoder._se_v1("").intern() + dateStr)

        val timeStr = SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(Date())
        val line = StringBuilder()
            .append(timeStr).append(StringDecoder._se_v1("").intern())
            .append(safeScene).append('\t')
            .append(safeApi).append('\t')
            .append(safeName).append('\t')
            .append(safeBytes).append("")
            .append(compTag).append('\t')
            .append(sanitize(reason))
        if (stackTop.isNotEmpty()) {
            line.append('\t').append(stackTop)
        }
        line.append('\n')

        // The class-level lock serialises appends from threads in this process, so records do not
        // interleave. Write failures are swallowed so logging never throws.
        synchronized(UploadFailureLogger::class.java) {
            try {
                PrintWriter(
                    OutputStreamWriter(
                        FileOutputStream(file, true),
                        StandardCharsets.UTF_8
                    )
                ).use { writer -> writer.print(line.toString()) }
            } catch (_: IOException) {
            }
        }
    }

    private fun ensureLogDir(): File? {
        val dir = File(getLogFilePath())
        if (!dir.exists() && !dir.mkdirs()) {
            return null
        }
        return dir
    }

    private fun extractStackTop(error: Throwable?): String {
        if (error == null) return ""
        val stack = error.stackTrace
        if (stack.isEmpty()) return ""
        val e = stack[0]
        return e.className + StringDecoder._se_v1("").intern() +
            e.methodName + StringDecoder._se_v1("").intern() +
            e.lineNumber
    }

    /**
     * Produces one of three shapes: upload details only when the file is neither compressed nor
     * has a known original size, original details only when it is uncompressed but the size is
     * known, and both plus a ratio when it is compressed. For example, an original of 2,000,000
     * bytes uploaded as 500,000 gives pct 25.0. The ratio keeps the placeholder if either size is
     * 0.
     */
    private fun buildCompressInfo(
        origName: String?,
        origBytes: Long,
        upName: String?,
        upBytes: Long,
        compressed: Boolean
    ): String {
        val upSize = ImLogExporter.formatSize(upBytes)
        val infix = StringDecoder._se_v1("").intern()
        if (!compressed && origBytes <= 0L) {
            return "compressed=false upload=" + sanitize(upName) + infix + upSize
        }
        val placeholder = StringDecoder._se_v1("").intern()
        val origSize = if (origBytes > 0) ImLogExporter.formatSize(origBytes) else placeholder
        val origName2 = if (origName != null && origName.isNotEmpty()) origName else upName
        if (!compressed) {
            return "compressed=false original=" + sanitize(origName2) + infix + origSize
        }
        var ratio: String = placeholder
        if (origBytes > 0 && upBytes > 0) {
            val pct = upBytes * 100f / origBytes
            ratio = String.format(java.util.Locale.getDefault(), "", pct)
        }
        return "compressed=true original=" + sanitize(origName2) + infix + origSize +
            " -> upload=" + sanitize(upName) + infix + upSize +
            " ratio=" + ratio
    }

    /**
     * Turns tabs, CR and LF into spaces, then trims characters up to ' ' from both ends, so
     * "\tfoo\n" becomes "foo". All-blank input such as three spaces moves start past end and
     * returns an empty string.
     */
    private fun sanitize(text: String?): String {
        if (text == null) return ""
        var t = text.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ')
        var start = 0
        var end = t.length - 1
        var trimStarted = false
        while (start <= end) {
            val ch = if (!trimStarted) t[start] else t[end]
            if (!trimStarted) {
                if (ch <= ' ') start++ else trimStarted = true
            } else {
                if (ch <= ' ') end-- else break
            }
        }
        t = t.substring(start, end + 1)
        return t
    }
}
