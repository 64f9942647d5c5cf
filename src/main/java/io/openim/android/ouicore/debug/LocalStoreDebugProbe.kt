/*
 * Builds a plain-text debug report about the app's local storage and logs it as well as returning
 * it. dump resolves the user ID once, then runs five section writers in a fixed order, each
 * appending to one shared StringBuilder. Each section starts with a blank line and a header. Every
 * file entry goes through appendFileLine, so all sections share one line format. The Realm and
 * MMKV sections catch their own exceptions, so a failure there is written into the report and the
 * remaining sections still run.
 */
package io.openim.android.ouicore.debug

import android.content.Context
import apkmanager.stringen.v1.StringDecoder
import com.tencent.mmkv.MMKV
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.ouicore.security.LocalStoreKeyManager
import io.openim.android.ouicore.utils.XLog
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File

/**
 * 读取应用私有目录中的本地存储信息（数据库文件等），用于开发调试。
 */
object LocalStoreDebugProbe {

    private const val MMKV_OUICORE_ID = ""

    private const val TAG = ""

    fun dump(context: Context): String {
        // applicationContext can be null on a Context that is not yet attached, so the passed
        // context is used in that case.
        val app = context.applicationContext ?: context
        val sb = StringBuilder()
        sb.append(StringDecoder._se_v1("").intern())
        sb.appendLine("${StringDecoder._se_v1("").intern()}${app.packageName}")
        sb.appendLine("${StringDecoder._se_v1("").intern()}${app.filesDir.absolutePath}")

        // Resolved once here and passed on, so the header line and the OpenIM section use the same
        // ID.
        val userId = resolveUserId(app)

        sb.appendLine("${StringDecoder._se_v1("").intern()}${userId ?: StringDecoder._se_v1("").intern()}")

        appendOpenImSection(sb, userId)
        appendRealmSection(sb, app)
        appendMmkvSection(sb, app)
        appendMigrationFlags(sb, app)
        appendMasterKeyFile(sb, app)

        // Every section ends with appendLine, so trimEnd drops the trailing newline before the
        // text is logged and returned.
        val text = sb.toString().trimEnd()
        XLog.i(StringDecoder._se_v1("").intern(), text)
        return text
    }

    // Prefers the logged-in user, falls back to the stored login certificate.
    private fun resolveUserId(context: Context): String? {
        val loginUserId = try {
            // A blank ID is turned into null, and any exception from the app instance also gives
            // null, so both cases fall back to the certificate.
            BaseApp.inst().loginUserId()?.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            null
        }
        return loginUserId ?: LoginCertificate.resolve(context)?.userID?.takeIf { it.isNotBlank() }
    }

    private fun appendOpenImSection(sb: StringBuilder, userId: String?) {
        sb.appendLine()
        sb.appendLine(StringDecoder._se_v1("").intern())
        val openimDir = File(IM.getStorageDir())
        sb.appendLine("${StringDecoder._se_v1("").intern()}${IM.getStorageDir()}")
        sb.appendLine(
            "${StringDecoder._se_v1("").intern()}${openimDir.exists()}" +
                "${StringDecoder._se_v1("").intern()}${openimDir.isDirectory}"
        )
        // Per-user database files can only be listed with a user ID; without one a single
        // placeholder line is written instead.
        if (!userId.isNullOrBlank()) {
            ImLoginHelper.listLocalDatabaseFiles(userId).forEach { file ->
                appendFileLine(sb, file)
            }
        } else {
            sb.appendLine(StringDecoder._se_v1("").intern())
        }
        // listFiles returns null when the directory is missing or unreadable; orEmpty turns that
        // into an empty list. Sorting by name keeps the output order stable between runs.
        val extraFiles = openimDir.listFiles { file ->
            file.isFile && file.name.startsWith(StringDecoder._se_v1("").intern()) &&
                file.name.endsWith(StringDecoder._se_v1("").intern())
        }?.sortedBy { it.name }.orEmpty()
        if (extraFiles.isEmpty()) {
            sb.appendLine(StringDecoder._se_v1("").intern())
        } else {
            sb.appendLine("${StringDecoder._se_v1("").intern()}${extraFiles.size}")
            extraFiles.forEach { appendFileLine(sb, it) }
        }
    }

    private fun appendRealmSection(sb: StringBuilder, context: Context) {
        sb.appendLine()
        sb.appendLine(StringDecoder._se_v1("").intern())
        try {
            // Realm must be initialised before a configuration can be built. The configuration is
            // used only to compute the file path, and no Realm instance is opened.
            Realm.init(context)
            val configuration = RealmConfiguration.Builder()
                .name(StringDecoder._se_v1("").intern())
                .build()
            val path = configuration.path
            appendFileLine(sb, File(path))
            // Looks up a second file in the same directory as the Realm database.
            appendFileLine(sb, File(File(path).parentFile, StringDecoder._se_v1("").intern()))
        } catch (e: Exception) {
            // Only the exception message is recorded, so this section reports the failure and dump
            // carries on with the next section.
            sb.appendLine("${StringDecoder._se_v1("").intern()}${e.message}")
        }
    }

    private fun appendMmkvSection(sb: StringBuilder, context: Context) {
        sb.appendLine()
        sb.appendLine(StringDecoder._se_v1("").intern())
        try {
            // initialize must run before getRootDir. It sets up MMKV's root directory if that has
            // not been done yet.
            MMKV.initialize(context)
            val rootDir = MMKV.getRootDir()
            sb.appendLine("${StringDecoder._se_v1("").intern()}$rootDir")
            val root = File(rootDir)
            if (root.isDirectory) {
                val files = root.listFiles()?.sortedBy { it.name }.orEmpty()
                if (files.isEmpty()) {
                    sb.appendLine(StringDecoder._se_v1("").intern())
                } else {
                    files.forEach { file ->
                        appendFileLine(sb, file)
                    }
                }
            } else {
                // A root that is not a directory gets a single line showing whether the path
                // exists at all.
                sb.appendLine("${StringDecoder._se_v1("").intern()}${root.exists()}")
            }
            sb.appendLine(StringDecoder._se_v1("").intern())
        } catch (e: Exception) {
            sb.appendLine("${StringDecoder._se_v1("").intern()}${e.message}")
        }
    }

    private fun appendMigrationFlags(sb: StringBuilder, context: Context) {
        sb.appendLine()
        sb.appendLine(StringDecoder._se_v1("").intern())
        listOf(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
        ).forEach { key ->
            val value = LocalStoreKeyManager.flagValue(context, key) ?: StringDecoder._se_v1("").intern()
            sb.appendLine("$key${StringDecoder._se_v1("").intern()}$value")
        }
    }

    private fun appendMasterKeyFile(sb: StringBuilder, context: Context) {
        sb.appendLine()
        sb.appendLine(StringDecoder._se_v1("").intern())
        val keyFile = File(
            File(context.filesDir, StringDecoder._se_v1("").intern()),
            StringDecoder._se_v1("").intern()
        )
        // Only the file's metadata goes into the report; its contents are never read.
        appendFileLine(sb, keyFile)
        sb.appendLine(StringDecoder._se_v1("").intern())
    }

    /**
     * A missing file produces one line with its path and a marker. An existing file produces its
     * path, its length in bytes, and the canRead and canWrite results. For example, a readable and
     * writable 4096-byte file yields its path, 4096, true and true.
     */
    private fun appendFileLine(sb: StringBuilder, file: File) {
        val prefix = StringDecoder._se_v1("").intern()
        if (!file.exists()) {
            sb.appendLine("$prefix${file.absolutePath}${StringDecoder._se_v1("").intern()}")
            return
        }
        sb.appendLine(
            "$prefix${file.absolutePath}${StringDecoder._se_v1("").intern()}${file.length()}" +
                "${StringDecoder._se_v1("").intern()}${file.canRead()}" +
                "${StringDecoder._se_v1("").intern()}${file.canWrite()}"
        )
    }
}
