/*
 * Provides the app's SQLite database, whose tables come from a shared map that callers fill
 * through registerTable rather than being fixed in this class. onCreate runs each registered
 * create statement. Any version change, up or down, drops every registered table and recreates
 * them from the same map, and it deletes the database file instead if dropping fails. Tables
 * should therefore be registered before the database is first opened, so onCreate and the version
 * handlers see them.
 */
package com.tencent.rmonitor.base.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import apkmanager.stringen.v1.StringDecoder
import com.tencent.rmonitor.common.logger.Logger
import java.io.File

/**
 * SQLite 帮助类
 *
 * 新加一个表不需要调整DB_VERSION，直接在使用前注册表。
 *
 */
class SqliteHelper(
    private val context: Context,
    private val dbName: String,
    factory: SQLiteDatabase.CursorFactory?
) : SQLiteOpenHelper(context, dbName, factory, version) {

    /**
     * Only removes the file when it is writable; any error is logged and swallowed, so callers
     * never see a failure.
     */
    private fun deleteDBFile() {
        val tag = StringDecoder._se_v1("").intern()
        try {
            Logger.i(tag, StringDecoder._se_v1("").intern())
            val dbFile: File = context.getDatabasePath(dbName)
            if (dbFile.canWrite()) {
                dbFile.delete()
            }
        } catch (e: Throwable) {
            Logger.exception(tag, e)
        }
    }

    /**
     * 删除所有的表
     */
    private fun dropAllTables(db: SQLiteDatabase): Boolean {
        val tag = StringDecoder._se_v1("").intern()
        return try {
            Logger.i(tag, StringDecoder._se_v1("").intern())
            // Each registered table name is appended to a fixed statement prefix; the first
            // exception ends the loop and returns false, leaving later tables untouched.
            for (table in tables) {
                db.execSQL(StringDecoder._se_v1("").intern() + table.key)
            }
            true
        } catch (e: Throwable) {
            Logger.exception(tag, e)
            false
        }
    }

    /**
     * 数据库版本变动升级或者降级时处理流程
     */
    private fun onVersionChange(db: SQLiteDatabase) {
        // If dropping fails, the file is deleted and onCreate is skipped on this handle.
        if (!dropAllTables(db)) {
            deleteDBFile()
            return
        }
        onCreate(db)
    }

    /**
     * 数据库创建表
     */
    override fun onCreate(db: SQLiteDatabase) {
        // HashMap iteration order is not defined, so create statements must not depend on one
        // another.
        for (table in tables) {
            db.execSQL(table.value)
        }
    }

    /**
     * 降级到老版本时
     *
     * @param db DB实例
     * @param oldVersion 降级之前的数据库版本号
     * @param newVersion 新的数据库版本号
     */
    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        val separator = StringDecoder._se_v1("").intern()
        val prefix = StringDecoder._se_v1("").intern()
        val tag = StringDecoder._se_v1("").intern()
        // A null handle is logged and the downgrade ends without changing anything.
        if (db == null) {
            Logger.e(tag, prefix + oldVersion + separator + newVersion + StringDecoder._se_v1("").intern())
            return
        }

        Logger.i(tag, prefix + oldVersion + separator + newVersion)
        onVersionChange(db)
    }

    /**
     * 升级到新版本时
     *
     * @param db DB实例
     * @param oldVersion 升级之前的数据库版本号
     * @param newVersion 新的数据库版本号
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        val msg = StringDecoder._se_v1("").intern() + oldVersion + StringDecoder._se_v1("").intern() + newVersion
        Logger.i(StringDecoder._se_v1("").intern(), msg)
        onVersionChange(db)
    }

    companion object {

        const val TAG = ""

        /**
         * Changing this value makes the next open run onUpgrade or onDowngrade, which discards the
         * data of all registered tables.
         */
        private const val DB_VERSION = 17
        val version get() = DB_VERSION
        val tables = HashMap<String, String>()

        /**
         * 注册一个表，该表存在等待创建
         *
         * @param tableName 表的名称
         * @param createSql 其中一个表对应的建表语句
         */
        fun registerTable(tableName: String, createSql: String) {
            // An empty name or SQL is silently ignored; registering an existing name replaces its
            // statement.
            if (tableName.isNotEmpty() && createSql.isNotEmpty()) {
                tables[tableName] = createSql
            }
        }
    }
}
