/*
 * Shared log writing for the diagnostic modules. Each module names a directory under filesDir and
 * a file prefix, and write appends one tab-separated line to the file named prefix plus the
 * current day. Before the first line for a directory on a given day in this process, a flattened
 * DiagnosticDeviceSnapshot line is appended. All appends are serialized on the class lock.
 * lastWriteOk records the outcome of the latest write, and failure logging through XLog is
 * throttled. exportStatusLines reports that flag together with each module's directory and today's
 * file size.
 */
package io.openim.android.ouicore.im

import android.os.SystemClock

import apkmanager.stringen.v1.StringDecoder

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * 各诊断模块独立落盘类的公共实现：目录、每日快照、单行日志追加与导出状态。
 */
object DiagnosticFileLogger {

    private const val TAG = ""
    /**
     * Minimum gap between XLog entries for write failures. A failure that falls inside the gap
     * still clears lastWriteOk.
     */
    private const val WRITE_FAIL_LOG_INTERVAL_MS = 5_000L

    /**
     * Maps dirName plus day to day. Entries are never removed, so the map gains one entry per
     * directory per day. Because it lives only in memory, a new process writes the snapshot again.
     */
    private val snapshotWrittenDays = ConcurrentHashMap<String, String>()

    /**
     * Volatile because write can run on any thread. A later successful append sets it back to
     * true.
     */
    @Volatile
    private var lastWriteOk = true

    /**
     * Zero means no failure has been logged yet, so the first failure is always logged.
     */
    @Volatile
    private var lastWriteFailLogElapsed = 0L

    fun dirPath(dirName: String): String =
        BaseApp.inst().filesDir.absolutePath + File.separator + dirName

    fun getLastWriteOk(): Boolean = lastWriteOk

    /**
     * Used only for detail. Tabs become spaces and line breaks become '|', so a multi-line detail
     * stays inside one record; for example "a\nb" becomes "a|b".
     */
    private fun sanitizeMultiline(text: String): String =
        text
            .replace('\t', ' ')
            .replace(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            .replace('\n', '|')
            .replace('\r', '|')
            .trim()

    /**
     * Compares canonical paths, which resolve ".." and symlinks. The trailing separator keeps a
     * sibling directory such as "logs2" from matching "logs". An IOException from canonicalization
     * counts as not a log file.
     */
    fun isLogFile(file: File?, dirName: String, filePrefix: String): Boolean {
        if (file == null || !file.isFile) return false
        return try {
            val dir = File(dirPath(dirName)).canonicalPath
            val f = file.canonicalPath
            f.startsWith(dir + File.separator) && file.name.startsWith(filePrefix)
        } catch (_: IOException) {
            false
        }
    }

    /**
     * The day is formatted with Locale.US, so file names do not depend on the device locale. The
     * snapshot goes in before the event line, so it comes first in a new day's file. If the
     * directory cannot be created, the event is dropped.
     */
    fun write(dirName: String, filePrefix: String, level: String, event: String, detail: String = "") {
        val dir = ensureLogDir(dirName) ?: run {
            markWriteFailed(StringDecoder._se_v1("").intern() + dirName)
            return
        }
        val day = SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.US).format(Date())
        maybeWriteDailySnapshot(dirName, filePrefix, day)
        appendLine(dir, filePrefix, day, level, event, detail)
    }

    fun exportStatusLines(): String {
        val sb = StringBuilder()
        sb.append(StringDecoder._se_v1("").intern() + lastWriteOk).append('\n')
        val day = SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.US).format(Date())
        // 各诊断模块的日志目录与文件名前缀
        val modules = listOf(
            StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() to StringDecoder._se_v1("").intern()
        )
        for ((dirName, filePrefix) in modules) {
            val d = File(dirPath(dirName))
            // Uses the same prefix-plus-day name as appendLine, so it finds today's file. A
            // missing file reports size 0.
            val f = File(d, filePrefix + day)
            sb.append(StringDecoder._se_v1("").intern()).append(dirName)
                .append(StringDecoder._se_v1("").intern()).append(d.isDirectory)
                .append(StringDecoder._se_v1("").intern()).append(if (f.isFile) f.length() else 0L).append('\n')
        }
        return sb.toString()
    }

    private fun ensureLogDir(dirName: String): File? {
        val dir = File(dirPath(dirName))
        if (!dir.exists() && !dir.mkdirs()) return null
        return dir
    }

    private fun maybeWriteDailySnapshot(dirName: String, filePrefix: String, day: String) {
        val dedupeKey = dirName + StringDecoder._se_v1("").intern() + day
        // putIfAbsent is atomic, so only one thread writes each snapshot. The key is recorded
        // before the append, so a failed snapshot is not retried that day.
        if (snapshotWrittenDays.putIfAbsent(dedupeKey, day) != null) return
        val dir = ensureLogDir(dirName) ?: return
        val snapText = DiagnosticDeviceSnapshot.buildLines().replace('\n', '|').replace('\r', '|')
        appendLine(
            dir, filePrefix, day, StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(), snapText
        )
    }

    /**
     * With a 5,000 ms interval, failures at 10,000, 13,000 and 15,000 ms elapsed log the first and
     * third only.
     */
    private fun markWriteFailed(reason: String) {
        lastWriteOk = false
        val now = SystemClock.elapsedRealtime()
        if (lastWriteFailLogElapsed != 0L &&
            now - lastWriteFailLogElapsed < WRITE_FAIL_LOG_INTERVAL_MS
        ) {
            return
        }
        lastWriteFailLogElapsed = now
        XLog.e(StringDecoder._se_v1("").intern(), reason)
    }

    private fun appendLine(
        logDir: File,
        filePrefix: String,
        day: String,
        level: String,
        event: String,
        detail: String
    ) {
        val failPrefix = StringDecoder._se_v1("").intern()
        val file = File(logDir, filePrefix + day)
        // The line timestamp uses the default locale, unlike the day in the file name.
        val time = SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(Date())
        val line = buildString {
            append(time)
            append('\t')
            append(sanitize(level))
            append('\t')
            append(sanitize(event))
            if (detail.isNotBlank()) {
                append('\t')
                append(sanitizeMultiline(detail))
            }
            append('\n')
        }
        // A single lock shared by all modules keeps lines from different threads from
        // interleaving. Each line opens the file in append mode and closes it through use.
        synchronized(DiagnosticFileLogger::class.java) {
            try {
                PrintWriter(
                    OutputStreamWriter(
                        FileOutputStream(file, true),
                        StandardCharsets.UTF_8
                    )
                ).use { it.print(line) }
                lastWriteOk = true
            } catch (e: IOException) {
                markWriteFailed(failPrefix + file.name + StringDecoder._se_v1("").intern() + e.message)
            }
        }
    }

    /**
     * Level and event lose their tabs and line breaks, so the tab-separated columns stay aligned.
     * A null value becomes empty.
     */
    private fun sanitize(text: String?): String =
        text.orEmpty().replace('\t', ' ').replace('\n', ' ').replace('\r', ' ').trim()
}
