package com.tencent.rmonitor.base.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.rmonitor.common.logger.Logger;

import kotlin.jvm.functions.Function0;

/**
 * 数据库读写：-1 写入失败，-2 库未打开
 */
public class DBHandler {
    public static final int ERROR = -1;
    public static final int NOT_OPEN = -2;

    private final SqliteHelper helper;
    private SQLiteDatabase db;

    public DBHandler(SqliteHelper helper) {
        this.helper = helper;
    }

    public synchronized void open() {
        if (db == null || !db.isOpen()) {
            try {
                db = helper.getWritableDatabase();
            } catch (Throwable t) {
                Logger.INSTANCE.exception(SqliteHelper.TAG, t);
                db = null;
            }
        }
    }

    private SQLiteDatabase ready(String createSql) {
        open();
        if (db != null && createSql != null && !createSql.isEmpty()) {
            db.execSQL(createSql);
        }
        return db;
    }

    public synchronized int insert(BaseTable table, Function0<?> block) {
        SQLiteDatabase database = ready(table.createSql);
        if (database == null) {
            return NOT_OPEN;
        }
        try {
            return table.insert(database, block);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(SqliteHelper.TAG, t);
            return ERROR;
        }
    }

    public synchronized Object search(BaseTable table, Function0<?> block) {
        SQLiteDatabase database = ready(table.createSql);
        if (database == null) {
            return null;
        }
        try {
            return table.search(database, block);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(SqliteHelper.TAG, t);
            return null;
        }
    }

    /** 按 idColumn 替换一行；返回行号 */
    public synchronized int replace(String tableName, String idColumn, ContentValues values) {
        SQLiteDatabase database = ready(SqliteHelper.Companion.getTables().get(tableName));
        if (database == null) {
            return NOT_OPEN;
        }
        try {
            return (int) database.replace(tableName, idColumn, values);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(SqliteHelper.TAG, t);
            return ERROR;
        }
    }

    public synchronized int delete(String tableName, String where, String[] args) {
        SQLiteDatabase database = ready(SqliteHelper.Companion.getTables().get(tableName));
        if (database == null) {
            return NOT_OPEN;
        }
        try {
            return database.delete(tableName, where, args);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(SqliteHelper.TAG, t);
            return ERROR;
        }
    }

    /** 改一行的状态；返回改动的行数 */
    public synchronized int updateStatus(String tableName, int id, int status) {
        SQLiteDatabase database = ready(SqliteHelper.Companion.getTables().get(tableName));
        if (database == null) {
            return NOT_OPEN;
        }
        ContentValues values = new ContentValues();
        values.put(STATUS, status);
        try {
            return database.update(tableName, values, ID + "=?", new String[]{String.valueOf(id)});
        } catch (Throwable t) {
            Logger.INSTANCE.exception(SqliteHelper.TAG, t);
            return ERROR;
        }
    }

    public static final String ID = "_id";
    public static final String STATUS = "status";
}
