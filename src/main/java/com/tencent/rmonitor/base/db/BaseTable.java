package com.tencent.rmonitor.base.db;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function0;

/**
 * 一张表：表名、建表语句，以及这一行数据的写入与按条件读取
 */
public abstract class BaseTable {
    public final String tableName;
    public final String createSql;

    public BaseTable(String tableName, String createSql) {
        this.tableName = tableName;
        this.createSql = createSql;
        SqliteHelper.Companion.registerTable(tableName, createSql);
    }

    /** 写入；返回行号，失败为 -1 */
    public abstract int insert(SQLiteDatabase db, Function0<?> block);

    /** 按条件读取 */
    public abstract Object search(SQLiteDatabase db, Function0<?> block);
}
