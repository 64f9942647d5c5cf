package io.openim.android.ouicore.im

import android.content.Context
import android.system.ErrnoException
import android.system.Os
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.utils.XLog
import java.io.File

/**
 * 在应用私有 files 目录下创建临时目录，并通过环境变量将临时目录指向它。
 */
object ImSqliteCompat {
    fun ensureTempDir(context: Context) {
        val tmpDir = File(context.filesDir, StringDecoder._se_v1("").intern())
        val tag = StringDecoder._se_v1("").intern()
        // If the directory is missing and cannot be created, no variable is set.
        if (!tmpDir.isDirectory && !tmpDir.mkdirs()) {
            XLog.w(tag, "${StringDecoder._se_v1("").intern()}${tmpDir.absolutePath}")
            return
        }
        val path = tmpDir.absolutePath
        for (name in arrayOf(
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern()
        )) {
            try {
                // Overwrite is true, so existing values are replaced; a failure for one name is
                // logged and the loop goes on to the next.
                Os.setenv(name, path, true)
            } catch (e: ErrnoException) {
                XLog.w(
                    tag,
                    "${StringDecoder._se_v1("").intern()}$name${StringDecoder._se_v1("").intern()}${e.message}"
                )
            }
        }
    }

    /** 用系统 SQLite 打开该用户的数据库文件，执行几条语句后关闭。 */
    fun prepareClosedDatabase(userId: String) {
        val tag = StringDecoder._se_v1("").intern()
        if (userId.isBlank()) return
        val dbFile = File(
            IM.getStorageDir(),
            "${StringDecoder._se_v1("").intern()}$userId${StringDecoder._se_v1("").intern()}"
        )
        // Missing files and files under 16 bytes are skipped without opening.
        if (!dbFile.isFile || dbFile.length() < 16) return
        var read: android.database.sqlite.SQLiteDatabase? = null
        try {
            read = android.database.sqlite.SQLiteDatabase.openDatabase(
                dbFile.absolutePath,
                null,
                android.database.sqlite.SQLiteDatabase.OPEN_READWRITE
            )
            pragma(read, StringDecoder._se_v1("").intern())
            pragma(read, StringDecoder._se_v1("").intern())
            pragma(read, StringDecoder._se_v1("").intern())
            XLog.i(tag, "${StringDecoder._se_v1("").intern()}$userId")
        } catch (e: Exception) {
            XLog.w(
                tag,
                "${StringDecoder._se_v1("").intern()}$userId${StringDecoder._se_v1("").intern()}${e.message}"
            )
        } finally {
            read?.close()
        }
    }

    private fun pragma(db: android.database.sqlite.SQLiteDatabase, sql: String) {
        // Moving to the first row makes the cursor actually run the statement; use then closes the
        // cursor.
        db.rawQuery(sql, null).use { it.moveToFirst() }
    }
}
