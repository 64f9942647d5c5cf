/*
 * Appends tab-separated diagnostic records about chat history and group sessions to a file per day
 * under the app's files directory. The level methods, logSessionHeader and writeLine all go
 * through write, which finds the directory via getLogFilePath and ensureLogDir, stamps the time,
 * flattens each field so a record stays on one line, and appends under a class-wide lock.
 * isChatHistoryDiagLogFile lets callers recognise files written here by where they live and how
 * their names start.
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

/**
 * 会话/群内分类聊天诊断日志，独立于 [ImConnDiagnosticLogger]。
 */
object ChatHistoryDiagnosticLogger {
    private const val LOG_DIR_NAME = ""
    private const val LOG_FILE_PREFIX = ""

    /**
     * Despite the name, the result is used as the directory holding the dated files; it is built
     * from BaseApp.inst().filesDir, so the app instance must exist before anything is logged.
     */
    fun getLogFilePath(): String =
        BaseApp.inst().filesDir.absolutePath + File.separator + StringDecoder._se_v1("")

    /**
     * e, w and d differ only in the level tag handed to write; the empty default detail means no
     * third column is written.
     */
    fun e(event: String, detail: String = "") {
        write(StringDecoder._se_v1(""), event, detail)
    }

    fun w(event: String, detail: String = "") {
        write(StringDecoder._se_v1(""), event, detail)
    }

    fun d(event: String, detail: String = "") {
        write(StringDecoder._se_v1(""), event, detail)
    }

    /**
     * 记录设备信息与进入上下文（群 ID、会话 ID）。
     */
    fun logSessionHeader(groupId: String?, conversationId: String?) {
        // Null or blank IDs are swapped for a fallback text rather than dropped, so both fields
        // always appear; the device lines that follow are later joined into one record by
        // sanitizeMultiline.
        val deviceBlock = DiagnosticDeviceSnapshot.buildLines()
        val contextLine = buildString {
            append(StringDecoder._se_v1(""))
            append(groupId?.takeIf { it.isNotBlank() } ?: StringDecoder._se_v1(""))
            append(StringDecoder._se_v1(""))
            append(conversationId?.takeIf { it.isNotBlank() } ?: StringDecoder._se_v1(""))
            append('\n')
            append(deviceBlock)
        }
        write(StringDecoder._se_v1(""), StringDecoder._se_v1(""), contextLine)
    }

    /**
     * The caller picks any level string, while the event column is fixed.
     */
    fun writeLine(level: String, line: String) {
        write(level, StringDecoder._se_v1(""), line)
    }

    /** 按日期分文件，追加写入一行日志。 */
    private fun write(level: String, event: String, detail: String) {
        // If the directory cannot be created, the record is dropped silently.
        val dir = ensureLogDir() ?: return
        // A new SimpleDateFormat per call keeps this non-thread-safe class out of shared state;
        // Locale.US keeps file names independent of the device locale.
        val dateSuffix = SimpleDateFormat(StringDecoder._se_v1(""), Locale.US).format(Date())
        val file = File(dir, StringDecoder._se_v1("") + dateSuffix)
        val timeStr = SimpleDateFormat(StringDecoder._se_v1(""), Locale.getDefault()).format(Date())
        val line = buildString {
            append(timeStr).append('\t').append(sanitize(level)).append('\t')
                .append(sanitize(event))
            if (detail.isNotBlank()) {
                append('\t').append(sanitizeMultiline(detail))
            }
            append('\n')
        }
        // Locking on the class object stops lines from concurrent callers interleaving in the
        // file; use closes the writer even on failure, and IOException is swallowed so logging
        // never throws to the caller.
        synchronized(ChatHistoryDiagnosticLogger::class.java) {
            try {
                PrintWriter(
                    OutputStreamWriter(
                        FileOutputStream(file, true),
                        StandardCharsets.UTF_8,
                    )
                ).use { it.print(line) }
            } catch (e: IOException) {
                // 写入失败时忽略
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

    /**
     * Null or empty gives an empty string; tabs and line breaks become spaces so level or event
     * cannot add columns or records, e.g. "a\tb\n" becomes "a b".
     */
    private fun sanitize(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        return text.replace('\t', ' ')
            .replace('\n', ' ')
            .replace('\r', ' ')
            .trim()
    }

    /**
     * Line breaks turn into '|' instead of spaces so multi-line detail stays readable within one
     * record, e.g. "x\ny" becomes "x|y".
     */
    private fun sanitizeMultiline(text: String): String =
        text.replace('\t', ' ')
            .replace(StringDecoder._se_v1(""), StringDecoder._se_v1(""))
            .replace('\n', '|')
            .replace('\r', '|')
            .trim()

    /**
     * Both paths are canonicalised so "." and ".." segments and links are resolved first;
     * appending the separator stops a sibling directory whose name merely starts the same from
     * matching, and any file at any depth below the directory qualifies. An IOException while
     * resolving yields false.
     */
    fun isChatHistoryDiagLogFile(file: File?): Boolean {
        val f = file ?: return false
        if (!f.isFile) return false
        try {
            val dir = File(getLogFilePath()).canonicalPath
            val parent = f.canonicalPath
            if (parent.startsWith(dir + File.separator) &&
                f.name.startsWith(StringDecoder._se_v1(""))
            ) {
                return true
            }
        } catch (e: IOException) {
        }
        return false
    }
}
