/*
 * Forwards IM connection diagnostic logging to DiagnosticFileLogger, passing fixed strings from
 * H9b2be54f._se_v1 to pick the log directory and to match log file names.
 */
package io.openim.android.ouicore.im

import apkmanager.stringen.v1.H9b2be54f
import java.io.File

/**
 * IM 连接诊断日志，写入逻辑在 [DiagnosticFileLogger]。
 */
object ImConnDiagnosticLogger {

    private const val PREFIX = ""
    private const val DIR = ""

    /** 诊断日志目录路径 **/
    fun getLogFilePath(): String = DiagnosticFileLogger.dirPath(H9b2be54f._se_v1("").intern())

    /** 判断文件是否为 IM 连接诊断日志文件 */
    fun isImConnDiagLogFile(file: File?): Boolean =
        DiagnosticFileLogger.isLogFile(file, H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())

    /**
     * level, category and detail are passed unchanged, after two fixed leading arguments.
     */
    fun write(level: String, category: String, detail: String) {
        DiagnosticFileLogger.write(
            H9b2be54f._se_v1("").intern(),
            H9b2be54f._se_v1("").intern(),
            level,
            category,
            detail
        )
    }
}
