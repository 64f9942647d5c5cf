/*
 * Builds the multi-line diagnostic header placed at the top of exported IM logs. build writes one
 * line per item, each after a decoded label: the cached user's uid, the OS release with its SDK
 * level, a maker/model summary, the app version, the package name, free and total storage, and the
 * files directory. It then appends DiagnosticFileLogger.exportStatusLines(). The version and
 * storage helpers catch their own exceptions and return fallback text, so a missing package entry
 * or a StatFs failure does not abort the header.
 */
package com.telrotro.app.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.StatFs
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.shybase.cache.UserCache
import io.openim.android.ouicore.im.DiagnosticFileLogger
import io.openim.android.ouicore.im.ImLogExporter
import java.util.Locale

object ImLogDeviceInfo {

    /**
     * `制造商 + 型号`：优先 [Build.MANUFACTURER]，为空时再用 [Build.BRAND]；型号与制造商相同或以其开头时不再追加型号。
     */
    private fun deviceBrandSummary(): String {
        // Each Build field is trimmed and blank values become null, so a whitespace-only value
        // counts as absent.
        val mf = Build.MANUFACTURER?.trim()?.takeIf { it.isNotEmpty() }
        val br = Build.BRAND?.trim()?.takeIf { it.isNotEmpty() }
        val model = Build.MODEL?.trim()?.takeIf { it.isNotEmpty() }

        // Manufacturer wins over brand: MANUFACTURER "xiaomi" gives "Xiaomi" whatever BRAND holds,
        // and BRAND is used only when MANUFACTURER is blank.
        val maker = when {
            !mf.isNullOrBlank() -> titleCaseWords(mf)
            !br.isNullOrBlank() -> titleCaseWords(br)
            else -> ""
        }
        val mod = model ?: ""

        val composed = buildString {
            if (maker.isNotBlank()) append(maker)
            if (mod.isNotBlank()) {
                // The model is skipped when it equals the maker ignoring case, or starts with the
                // maker plus a decoded suffix ignoring case; e.g. maker "Xiaomi" and model
                // "xiaomi" give just "Xiaomi", while "Google" and "Pixel 7" give "Google Pixel 7".
                val same = mod.lowercase(Locale.getDefault()) == maker.lowercase(Locale.getDefault()) ||
                    mod.startsWith(maker + StringDecoder._se_v1(""), ignoreCase = true)
                if (!same) {
                    // The space is added only when a maker was written, so a model with no maker
                    // has no leading blank.
                    if (isNotEmpty()) append(' ')
                    append(mod)
                }
            }
        }.trim()
        // Decoded fallback text is returned when neither maker nor model is available.
        return composed.ifEmpty { StringDecoder._se_v1("") }
    }

    private fun titleCaseWords(s: String): String =
        if (s.isEmpty()) {
            s
        } else {
            // Only the first character of the whole string is changed, using titlecase; "hmd
            // global" becomes "Hmd global".
            val first = s[0]
            val head = if (first.isLowerCase()) {
                first.titlecase(Locale.getDefault())
            } else {
                first.toString()
            }
            head + s.substring(1)
        }

    private fun readAppVersionLine(context: Context): String {
        // The same fallback covers both a blank versionName and a failed package lookup.
        val fallback = StringDecoder._se_v1("")
        return try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            val name = pi.versionName?.trim()?.takeIf { it.isNotEmpty() } ?: fallback
            // longVersionCode exists only from API 28; older releases read the deprecated int
            // versionCode.
            val vc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pi.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                pi.versionCode.toString()
            }
            context.getString(R.string.permission_app_version_value, name, vc)
        } catch (_: PackageManager.NameNotFoundException) {
            fallback
        }
    }

    private fun readStorageLine(context: Context): String {
        return try {
            // StatFs on filesDir measures the partition holding app-internal storage; any
            // exception yields an empty value, leaving only the label on that line.
            val stat = StatFs(context.filesDir.absolutePath)
            context.getString(
                R.string.permission_storage_value,
                ImLogExporter.formatSize(stat.availableBytes),
                ImLogExporter.formatSize(stat.totalBytes),
            )
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * 导出日志文本的头部：uid、系统版本、设备、应用版本、包名、存储、文件目录，末尾附 [DiagnosticFileLogger.exportStatusLines]。
     */
    fun build(context: Context): String {
        val sb = StringBuilder()
        // A missing user or uid becomes "", which ifBlank then replaces with decoded fallback
        // text.
        val uid = UserCache.getInstance().getUser()?.uid ?: ""
        val uidText = uid.ifBlank { StringDecoder._se_v1("") }
        sb.append(StringDecoder._se_v1("") + uidText).append('\n')
        val release = Build.VERSION.RELEASE ?: ""
        sb.append(
            StringDecoder._se_v1("") + release + StringDecoder._se_v1("") +
                Build.VERSION.SDK_INT + StringDecoder._se_v1(""),
        ).append('\n')
        sb.append(StringDecoder._se_v1("") + deviceBrandSummary()).append('\n')
        sb.append(StringDecoder._se_v1("") + readAppVersionLine(context)).append('\n')
        sb.append(StringDecoder._se_v1("") + context.packageName).append('\n')
        sb.append(StringDecoder._se_v1("") + readStorageLine(context)).append('\n')
        sb.append(StringDecoder._se_v1("") + context.filesDir.absolutePath).append('\n')
        // No newline is added after the status lines; their own formatting ends the header.
        sb.append(DiagnosticFileLogger.exportStatusLines())
        return sb.toString()
    }
}
