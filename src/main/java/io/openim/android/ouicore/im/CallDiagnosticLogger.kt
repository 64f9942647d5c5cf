/*
 * Forwards diagnostic events to DiagnosticFileLogger, passing three decoded strings ahead of the
 * caller's event and detail. It also exposes a directory path and a log-file check, both built
 * from decoded strings.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.StringDecoder
import java.io.File

object CallDiagnosticLogger {

    private const val PREFIX = ""
    private const val DIR = ""

    /**
     * Detail defaults to an empty string, so callers may pass only the event.
     */
    fun d(event: String, detail: String = "") {
        DiagnosticFileLogger.write(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            event,
            detail
        )
    }

    fun w(event: String, detail: String = "") {
        DiagnosticFileLogger.write(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            event,
            detail
        )
    }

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
     * Returns the directory path that DiagnosticFileLogger resolves for the decoded key.
     */
    fun getLogFilePath(): String = DiagnosticFileLogger.dirPath(StringDecoder._se_v1("").intern())

    /**
     * A null file is handed on unchanged; the verdict comes from DiagnosticFileLogger.isLogFile
     * with two decoded strings.
     */
    fun isCallDiagLogFile(file: File?): Boolean = DiagnosticFileLogger.isLogFile(
        file,
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern()
    )
}
