/*
 * Writes voice-message diagnostic events through DiagnosticFileLogger at three levels, each
 * passing three fixed string arguments with the caller's event and detail. It also checks whether
 * a file belongs to this log and returns the log directory path, both by delegation.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.H9b2be54f

import java.io.File

/** 语音消息问题诊断日志 */
object VoiceDiagnosticLogger {

    private const val DIR = ""
    private const val PREFIX = ""

    /**
     * i, w and e differ only in the fixed arguments they pass; event and detail are forwarded
     * unchanged.
     */
    fun i(event: String, detail: String = "") {
        DiagnosticFileLogger.write(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern(),
            event,
            detail
        )
    }

    fun w(event: String, detail: String = "") {
        DiagnosticFileLogger.write(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern(),
            event,
            detail
        )
    }

    fun e(event: String, detail: String = "") {
        DiagnosticFileLogger.write(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern(),
            event,
            detail
        )
    }

    /**
     * How a null file is handled is up to DiagnosticFileLogger.isLogFile.
     */
    fun isVoiceDiagLogFile(file: File?): Boolean =
        DiagnosticFileLogger.isLogFile(file, H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())

    fun getLogFilePath(): String = DiagnosticFileLogger.dirPath(H9b2be54f._se_v1("").intern())
}
