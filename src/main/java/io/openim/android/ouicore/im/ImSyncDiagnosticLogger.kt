/*
 * Writes conversation-sync and friend-sync diagnostic lines to a file through
 * DiagnosticFileLogger, each with fixed StringDecoder labels plus a caller-given level and detail.
 * getLogFilePath and isImSyncDiagLogFile use the same decoder to locate the log directory and
 * recognise its files.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.StringDecoder

import java.io.File

/**
 * IM 同步诊断日志，经 [DiagnosticFileLogger] 写入文件。
 */
object ImSyncDiagnosticLogger {

    private const val DIR = ""
    private const val PREFIX = ""

    /**
     * conv and friends differ only in the labels they pass; level and detail go through unchanged.
     */
    fun conv(level: String, detail: String) {
        DiagnosticFileLogger.write(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            level,
            StringDecoder._se_v1("").intern(),
            detail,
        )
    }

    fun friends(level: String, detail: String) {
        DiagnosticFileLogger.write(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            level,
            StringDecoder._se_v1("").intern(),
            detail,
        )
    }

    fun getLogFilePath(): String = DiagnosticFileLogger.dirPath(StringDecoder._se_v1("").intern())

    fun isImSyncDiagLogFile(file: File?): Boolean =
        DiagnosticFileLogger.isLogFile(
            file,
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
        )
}
