/*
 * Forwards startup diagnostic events to DiagnosticFileLogger.write, with three decoded strings
 * ahead of the caller's event and detail. It also reports the log directory path and checks
 * whether a file is one of these logs.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.StringDecoder
import java.io.File

object StartupDiagnosticLogger {

    private const val DIR = ""

    private const val PREFIX = ""

    /**
     * Passes event and detail unchanged; detail is empty when the caller omits it.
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

    /**
     * Follows the same path as w, so any difference from w lies only in its first three decoded
     * arguments.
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

    /** Directory path used for the startup diagnostic logs. */
    fun getLogFilePath(): String = DiagnosticFileLogger.dirPath(StringDecoder._se_v1("").intern())

    /** True if [file] is one of the startup diagnostic log files. */
    fun isStartupDiagLogFile(file: File?): Boolean =
        DiagnosticFileLogger.isLogFile(
            file,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern()
        )
}
