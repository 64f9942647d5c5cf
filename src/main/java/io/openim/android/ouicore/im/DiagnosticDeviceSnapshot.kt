/*
 * Builds a multi-line text report of the logged-in user and the device: user ID, Android release
 * and SDK level, manufacturer and model, app version name and code, package name, free and total
 * space of the app's files directory, and that directory's path. Each private helper falls back to
 * a default string when its lookup fails, so one missing value does not stop the report. The text
 * ends with DiagnosticFileLogger's status lines. DiagnosticFileLogger also writes this report,
 * flattened to one line, into its daily log files.
 */
package io.openim.android.ouicore.im

import android.content.pm.PackageManager
import android.os.Build
import android.os.StatFs

import apkmanager.stringen.v1.StringDecoder

import io.openim.android.ouicore.base.BaseApp

/**
 * 登录态 + 设备快照。
 */
object DiagnosticDeviceSnapshot {

    /**
     * Keeps only the non-blank trimmed manufacturer and model, and drops an exact duplicate, so
     * equal values appear once. If both are blank, the fallback string is returned instead of an
     * empty join.
     */
    private fun deviceBrandSummary(): String =
        listOf(Build.MANUFACTURER?.trim().orEmpty(), Build.MODEL?.trim().orEmpty())
            .filter { it.isNotBlank() }
            .distinct()
            .joinToString(StringDecoder._se_v1("").intern())
            .ifBlank { StringDecoder._se_v1("").intern() }

    /**
     * The result is the version name, or the initial default when the name is empty, followed by
     * the version code. The code comes from longVersionCode on API 28 and above, and from the
     * deprecated versionCode below that. If the package lookup fails, the initial default is
     * returned unchanged.
     */
    private fun readAppVersionLine(): String {
        var out = StringDecoder._se_v1("").intern()
        try {
            val pm = BaseApp.inst().packageManager
            val pi = pm.getPackageInfo(BaseApp.inst().packageName, 0)
            val vn = pi.versionName?.trim().orEmpty()
            out = vn.ifEmpty { out } + StringDecoder._se_v1("").intern() + (
                    if (Build.VERSION.SDK_INT >= 28) pi.longVersionCode.toString()
                    else @Suppress("DEPRECATION") pi.versionCode.toString()
                    ) + StringDecoder._se_v1("").intern()
        } catch (_: PackageManager.NameNotFoundException) {
            /* 包名不可查到极少见，略过 */
        }
        return out
    }

    /**
     * Reads the available and total bytes of the filesystem that holds filesDir and formats both
     * with ImLogExporter.formatSize. On any exception, out is reset, so partial text is never
     * returned.
     */
    private fun readStorageLine(): String {
        var out = StringDecoder._se_v1("").intern()
        try {
            val stat = StatFs(BaseApp.inst().filesDir.absolutePath)
            out += ImLogExporter.formatSize(stat.availableBytes) + StringDecoder._se_v1("").intern() +
                    ImLogExporter.formatSize(stat.totalBytes)
        } catch (_: Exception) {
            /* filesDir 不可用 */
            out = StringDecoder._se_v1("").intern()
        }
        return out
    }

    /**
     * Each line is a label followed by a value. The user ID falls back to a default when there is
     * no login certificate or the userID is blank.
     */
    fun buildLines(): String = buildString {
        //当前登录用户
        val uid = BaseApp.inst().loginCertificate?.userID?.takeIf { it.isNotBlank() }
            ?: StringDecoder._se_v1("").intern()
        appendLine(StringBuilder().append(StringDecoder._se_v1("").intern()).append(uid).toString())
        //安卓系统 sdk 版本
        appendLine( StringBuilder().append(StringDecoder._se_v1("").intern())
            .append(Build.VERSION.RELEASE ?: "")
                .append(StringDecoder._se_v1("").intern()).append(Build.VERSION.SDK_INT)
                .append(StringDecoder._se_v1("").intern())
                .toString())
        //设备 Brand + Model
        appendLine(StringBuilder().append(StringDecoder._se_v1("").intern()).append(deviceBrandSummary()).toString())
        //应用版本
        appendLine( StringBuilder().append(StringDecoder._se_v1("").intern()).append(readAppVersionLine()).toString())
        //应用包名
        appendLine( StringBuilder().append(StringDecoder._se_v1("").intern()).append(BaseApp.inst().packageName).toString())
        //磁盘空间（磁盘可用存储 与 存储总容量）
        appendLine( StringBuilder().append(StringDecoder._se_v1("").intern()).append(readStorageLine()).toString())
        //应用内日志存储路径
        appendLine( StringBuilder().append(StringDecoder._se_v1("").intern()).append(BaseApp.inst().filesDir.absolutePath).toString())
        // Uses append rather than appendLine because exportStatusLines already ends every line
        // with '\n'.
        append(DiagnosticFileLogger.exportStatusLines())
    }
}
