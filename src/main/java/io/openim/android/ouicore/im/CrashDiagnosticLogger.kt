/*
 * Records uncaught exceptions: failures judged benign network errors go as a short line to the
 * connection log, while all other crashes get a full entry in the crash log plus a one-line
 * pending summary file. hasPending and consumePending let a caller check for that summary and take
 * it, with consuming deleting the file. Directory paths, log-file checks and dated appends are
 * delegated to DiagnosticFileLogger, and writePending locks on that class's object.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.StringDecoder
import java.io.File
import kotlin.text.Charsets

/**
 * 未捕获异常诊断日志。
 */
object CrashDiagnosticLogger {
    private const val DIR = ""
    private const val PREFIX = ""
    private const val PENDING_NAME = ""
    /**
     * Upper bound on the flattened stack trace kept in a crash entry; longer traces are cut and a
     * marker is appended.
     */
    private const val MAX_STACK_CHARS = 4000

    fun getLogFilePath(): String = DiagnosticFileLogger.dirPath(StringDecoder._se_v1(""))

    fun isCrashDiagLogFile(file: File?): Boolean =
        DiagnosticFileLogger.isLogFile(file, StringDecoder._se_v1(""), StringDecoder._se_v1(""))

    /**
     * Any exception, for example from file access checks, counts as no pending summary.
     */
    fun hasPending(): Boolean {
        return try {
            val file = pendingFile() ?: return false
            file.isFile
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns null when there is no file or reading fails in any way; an empty file yields an
     * empty string, not null.
     */
    fun consumePending(): String? {
        return try {
            val file = pendingFile() ?: return null
            if (!file.isFile) return null
            val text = file.readText(Charsets.UTF_8).trim()
            file.delete()
            text
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Benign network failures go only to the connection log and return early, so they leave no
     * crash entry and no pending summary; the surrounding catch-all keeps logging failures from
     * escaping the crash path.
     */
    fun recordUncaught(thread: Thread, throwable: Throwable) {
        val benignNetwork = ImDbRecoverDiagnostics.isBenignNetworkUncaught(throwable)
        try {
            if (benignNetwork) {
                ImConnDiagnosticLogger.write(
                    StringDecoder._se_v1(""),
                    StringDecoder._se_v1(""),
                    buildString {
                        append(StringDecoder._se_v1(""))
                        append(thread.name.orEmpty().ifBlank { StringDecoder._se_v1("") })
                        append(StringDecoder._se_v1(""))
                        append(throwable.javaClass.name)
                        append(StringDecoder._se_v1(""))
                        append(throwable.message ?: "")
                    },
                )
                return
            }
            // The full entry carries thread name, fully qualified exception class, message and the
            // truncated stack, with fallback text for a blank thread name or message.
            val summary = buildString {
                append(StringDecoder._se_v1(""))
                append(thread.name.orEmpty().ifBlank { StringDecoder._se_v1("") })
                append(StringDecoder._se_v1(""))
                append(throwable.javaClass.name)
                append(StringDecoder._se_v1(""))
                append(throwable.message.orEmpty().ifBlank { StringDecoder._se_v1("") })
                append(StringDecoder._se_v1(""))
                append(truncateStack(throwable))
            }
            e(StringDecoder._se_v1(""), summary)
            // The pending summary keeps only the simple class name and message, no stack, so it
            // stays a short single line.
            writePending(
                buildString {
                    append(throwable.javaClass.simpleName.orEmpty().ifBlank { StringDecoder._se_v1("") })
                    append(StringDecoder._se_v1(""))
                    append(throwable.message.orEmpty().ifBlank { StringDecoder._se_v1("") })
                },
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Forwards the event and detail to DiagnosticFileLogger.write together with three fixed
     * arguments that are the same on every call.
     */
    fun e(event: String, detail: String = "") {
        DiagnosticFileLogger.write(
            StringDecoder._se_v1(""),
            StringDecoder._se_v1(""),
            StringDecoder._se_v1(""),
            event,
            detail,
        )
    }

    /**
     * Returns null only when nothing exists at the directory path; unlike writePending, it never
     * creates the directory.
     */
    private fun pendingFile(): File? {
        val root = File(getLogFilePath())
        if (!root.isDirectory && !root.exists()) return null
        return File(root, StringDecoder._se_v1(""))
    }

    /**
     * Creates the directory on demand and gives up silently if that fails; writeText overwrites,
     * so only the most recent crash summary survives, and a blank summary is replaced by fallback
     * text.
     */
    private fun writePending(summary: String) {
        val root = File(getLogFilePath())
        if (!root.exists() && !root.mkdirs()) return
        val file = File(root, StringDecoder._se_v1(""))
        val text = summary.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ').trim()
        synchronized(DiagnosticFileLogger::class.java) {
            file.writeText(text.ifBlank { StringDecoder._se_v1("") }, Charsets.UTF_8)
        }
    }

    /**
     * Flattens the trace the same way as the chat log's multi-line detail, then caps it: a
     * 5000-character trace keeps its first 4000 characters plus the marker, while a 3000-character
     * one is returned whole.
     */
    private fun truncateStack(throwable: Throwable): String {
        val stack = throwable.stackTraceToString()
            .replace('\t', ' ')
            .replace(StringDecoder._se_v1(""), StringDecoder._se_v1(""))
            .replace('\n', '|')
            .replace('\r', '|')
        return if (stack.length > MAX_STACK_CHARS) {
            stack.take(MAX_STACK_CHARS) + StringDecoder._se_v1("")
        } else {
            stack
        }
    }
}
