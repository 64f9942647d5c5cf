/*
 * Gathers the log files written by the IM SDK and several diagnostic loggers so a screen can list
 * them, show the tail of one as text, and pack one or all of them into a zip archive that is
 * shared through a chooser. listLogFiles scans each logger's folder and feeds the listing, size
 * and export methods. isLogFile guards reading and exporting, so only files inside those logger
 * areas are touched. Every export reuses one folder under the app's files directory, and that
 * folder is emptied before each new archive, so a zip returned earlier can disappear once another
 * export starts.
 */
package io.openim.android.ouicore.im

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import apkmanager.stringen.v1.StringDecoder
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import com.telrotro.shybase.utils.childNamed
import com.telrotro.shybase.utils.readFullyAt
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.min

object ImLogExporter {
    private const val EXPORT_DIR_NAME = ""
    private const val DEVICE_INFO_NAME = ""
    /**
     * Upper bound on bytes read for viewing: 512 * 1024 = 524,288 bytes.
     */
    private const val VIEW_MAX_BYTES = 512 * 1024L

    /**
     * Snapshot of size and modification time taken when the entry is built; the values do not
     * follow later changes to the file.
     */
    class LogFileEntry(val file: File) {
        val name: String = file.name
        val sizeBytes: Long = file.length()
        val lastModified: Long = file.lastModified()
    }

    fun hasLogFiles(): Boolean {
        return listLogFiles().isNotEmpty()
    }

    /**
     * Sums the lengths of the listed files; empty files are already left out by collectLogFiles.
     */
    fun getLogTotalSizeBytes(): Long {
        var total = 0L
        for (file in listLogFiles()) {
            total += file.length()
        }
        return total
    }

    fun isImSdkLogFile(file: File?): Boolean {
        if (file == null || !file.isFile) return false
        return try {
            val logDir = File(IM.getLogFilePath()).canonicalPath
            val fileCanonical = file.canonicalPath
            // Canonical paths resolve ".." and symlinks first, and the appended separator stops a
            // sibling folder whose path only begins with the log folder's path from matching;
            // files in nested subfolders also match.
            fileCanonical.startsWith(logDir + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    fun isLogFile(file: File?): Boolean {
        return isImSdkLogFile(file)
            || UploadFailureLogger.isUploadFailureLogFile(file)
            || ChatHistoryDiagnosticLogger.isChatHistoryDiagLogFile(file)
            || ImConnDiagnosticLogger.isImConnDiagLogFile(file)
            || ImSyncDiagnosticLogger.isImSyncDiagLogFile(file)
            || CallDiagnosticLogger.isCallDiagLogFile(file)
            || StartupDiagnosticLogger.isStartupDiagLogFile(file)
            || FileDownloadDiagnosticLogger.isFileDownloadDiagLogFile(file)
            || VoiceDiagnosticLogger.isVoiceDiagLogFile(file)
            || CrashDiagnosticLogger.isCrashDiagLogFile(file)
    }

    fun listLogEntries(): List<LogFileEntry> {
        val entries = ArrayList<LogFileEntry>()
        for (file in listLogFiles()) {
            entries.add(LogFileEntry(file))
        }
        // Newest first, because b is compared to a and that reverses ascending order.
        entries.sortWith { a, b -> b.lastModified.compareTo(a.lastModified) }
        return entries
    }

    @Throws(IOException::class)
    fun readLogText(file: File?): String {
        // Missing, non-regular, empty or unrecognised files give an empty string; only a failed
        // read throws.
        if (file == null || !file.isFile || file.length() == 0L) return ""
        if (!isLogFile(file)) return ""
        val length = file.length()
        val bytesToRead = min(length, VIEW_MAX_BYTES)
        // Example: a 2,000,000-byte file reads 524,288 bytes from offset 1,475,712, while a file
        // under the limit is read from offset 0.
        val offset = length - bytesToRead
        val buffer = ByteArray(bytesToRead.toInt())
        // Only the tail of the file is read
        file.readFullyAt(StringDecoder._se_v1("").intern(), offset, buffer)
        // Because the read can start mid-file, a multi-byte UTF-8 character split at the start is
        // decoded as a replacement character.
        var text = stripAnsi(String(buffer, StandardCharsets.UTF_8))
        // A header with the full size and the shown size is prepended only when the tail was cut.
        if (offset > 0) {
            val sizeText = formatSize(length)
            val truncatedText = formatSize(bytesToRead)
            text = StringDecoder._se_v1("").intern() + sizeText + StringDecoder._se_v1("").intern() + truncatedText + StringDecoder._se_v1("").intern() + text
        }
        return text
    }

    fun createExportZip(context: Context, deviceInfo: String?): File? {
        return createExportZip(context, deviceInfo, listLogFiles())
    }

    fun createExportZipForFile(context: Context, logFile: File?, deviceInfo: String?): File? {
        // isLogFile returns false for null, so the !! below never meets null.
        if (!isLogFile(logFile)) return null
        val selected = ArrayList<File>(1)
        selected.add(logFile!!)
        return createExportZip(context, deviceInfo, selected)
    }

    fun shareExportFile(context: Context, zipFile: File?, chooserTitle: String?) {
        if (zipFile == null || !zipFile.exists()) return
        // The authority, package name plus a fixed suffix, must match a provider that covers the
        // export folder; otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            context,
            context.getPackageName() + StringDecoder._se_v1("").intern(),
            zipFile
        )
        val share = Intent(StringDecoder._se_v1("").intern())
        share.setType(StringDecoder._se_v1("").intern())
        share.putExtra(StringDecoder._se_v1("").intern(), uri)
        // Lets the receiving app read the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(share, chooserTitle))
    }

    fun createExportZip(context: Context, deviceInfo: String?, logFiles: List<File>?): File? {
        // A null or empty list, or any file that fails isLogFile, returns null before anything is
        // deleted, so a rejected call leaves earlier exports in place.
        if (logFiles == null || logFiles.isEmpty()) return null
        for (file in logFiles) {
            if (!isLogFile(file)) return null
        }
        val exportDir = context.getFilesDir().childNamed(StringDecoder._se_v1("").intern(), dir = true)
        // Only direct children of the export folder are deleted.
        deleteDirectoryContents(exportDir)
        if (!exportDir.exists() && !exportDir.mkdirs()) return null

        // Locale.US keeps the timestamp digits the same whatever the device locale.
        val timestamp = SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.US).format(Date())
        val zipFile = exportDir.childNamed(StringDecoder._se_v1("").intern() + timestamp + StringDecoder._se_v1("").intern())

        try {
            // use closes the stream, which writes the zip's central directory; an IOException
            // while writing or closing leaves a partial file, which the catch deletes.
            ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { zos ->
                if (!deviceInfo.isNullOrEmpty()) {
                    writeTextEntry(zos, StringDecoder._se_v1("").intern(), deviceInfo!!)
                }
                for (logFile in logFiles) {
                    // Each entry name is a fixed prefix plus the file name, so two same-named
                    // files from different logger folders make ZipOutputStream throw a
                    // ZipException, and the export then returns null.
                    writeFileEntry(zos, StringDecoder._se_v1("").intern() + logFile.getName(), logFile)
                }
            }
        } catch (e: IOException) {
            if (zipFile.exists()) {
                zipFile.delete()
            }
            return null
        }
        return zipFile
    }

    /**
     * Results follow the order of the folders below, each scanned one level deep.
     */
    private fun listLogFiles(): MutableList<File> {
        val files = ArrayList<File>()
        collectLogFiles(files, IM.getLogFilePath())
        collectLogFiles(files, UploadFailureLogger.getLogFilePath())
        collectLogFiles(files, ChatHistoryDiagnosticLogger.getLogFilePath())
        collectLogFiles(files, ImConnDiagnosticLogger.getLogFilePath())
        collectLogFiles(files, ImSyncDiagnosticLogger.getLogFilePath())
        collectLogFiles(files, CallDiagnosticLogger.getLogFilePath())
        collectLogFiles(files, StartupDiagnosticLogger.getLogFilePath())
        collectLogFiles(files, FileDownloadDiagnosticLogger.getLogFilePath())
        collectLogFiles(files, VoiceDiagnosticLogger.getLogFilePath())
        collectLogFiles(files, CrashDiagnosticLogger.getLogFilePath())
        return files
    }

    private fun collectLogFiles(result: MutableList<File>, dirPath: String) {
        val dir = File(dirPath)
        // A missing folder, or listFiles returning null on an I/O error, adds nothing.
        if (!dir.isDirectory()) return
        val children = dir.listFiles()
        if (children == null) return
        for (child in children) {
            // Skips subfolders, empty files and one excluded file name.
            if (child.isFile && child.length() > 0 && child.name != StringDecoder._se_v1("").intern()) result.add(child)
        }
    }

    private fun deleteDirectoryContents(dir: File) {
        if (!dir.exists()) return
        val children = dir.listFiles()
        if (children == null) return
        for (child in children) {
            // The result of delete is ignored, so a non-empty subfolder stays in place.
            child.delete()
        }
    }

    @Throws(IOException::class)
    private fun writeFileEntry(zos: ZipOutputStream, entryName: String, source: File) {
        zos.putNextEntry(ZipEntry(entryName))
        // Copies in 8 KB chunks, so a large log is never held in memory whole.
        val buffer = ByteArray(8192)
        BufferedInputStream(FileInputStream(source)).use { fis ->
            var read: Int
            while (fis.read(buffer).also { read = it } != -1) {
                zos.write(buffer, 0, read)
            }
        }
        zos.closeEntry()
    }

    @Throws(IOException::class)
    private fun writeTextEntry(zos: ZipOutputStream, entryName: String, content: String) {
        zos.putNextEntry(ZipEntry(entryName))
        zos.write(content.toByteArray(StandardCharsets.UTF_8))
        zos.closeEntry()
    }

    /**
     * Uses binary units: below 1024 the plain byte count, otherwise the count divided by 1024,
     * 1024² or 1024³. For example, 1,536 gives 1.5 in the KB branch and 3,145,728 gives 3.0 in the
     * MB branch. The default locale decides the decimal separator.
     */
    fun formatSize(bytes: Long): String {
        if (bytes < 1024) return "" + bytes + StringDecoder._se_v1("").intern()
        if (bytes < 1024 * 1024) {
            return String.format(Locale.getDefault(), StringDecoder._se_v1("").intern(), bytes / 1024.0)
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), StringDecoder._se_v1("").intern(), bytes / (1024.0 * 1024))
        }
        return String.format(Locale.getDefault(), StringDecoder._se_v1("").intern(), bytes / (1024.0 * 1024 * 1024))
    }

    private fun stripAnsi(text: String): String {
        // The pattern is compiled into a new Regex on every call.
        return text.replace(Regex(StringDecoder._se_v1("").intern()), "")
    }
}
