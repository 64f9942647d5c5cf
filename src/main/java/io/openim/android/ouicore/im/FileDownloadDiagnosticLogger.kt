/*
 * Forwards file download diagnostic events to DiagnosticFileLogger and exposes that logger's
 * directory path and log-file check, each call supplying strings decoded by StringDecoder.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.StringDecoder
import java.io.File

/**
 * Records file download diagnostic events through [DiagnosticFileLogger].
 */
object FileDownloadDiagnosticLogger {
    private const val DIR = ""
    private const val PREFIX = ""

    /**
     * Three decoded strings precede event and detail; detail defaults to empty.
     */
    fun e(event: String, detail: String = "") {
        DiagnosticFileLogger.write(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            event,
            detail
        )
    }

    /**
     * Same call shape as e; any difference lies only in the decoded arguments.
     */
    fun w(event: String, detail: String = "") {
        DiagnosticFileLogger.write(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            event,
            detail
        )
    }

    fun getLogFilePath(): String = DiagnosticFileLogger.dirPath(StringDecoder._se_v1("").intern())

    /**
     * A null file is passed on as is, so DiagnosticFileLogger.isLogFile decides the result.
     */
    fun isFileDownloadDiagLogFile(file: File?): Boolean =
        DiagnosticFileLogger.isLogFile(
            file,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern()
        )
}
