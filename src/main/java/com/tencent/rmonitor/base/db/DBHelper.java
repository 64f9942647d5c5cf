package com.tencent.rmonitor.base.db;

import android.content.Context;

/**
 * RMonitor 的数据库：一个库，一个读写入口
 */
public class DBHelper {
    public static final String DB_NAME = "rmonitor_db";
    private static volatile DBHelper instance;

    private final DBHandler dbHandler;

    private DBHelper(Context context) {
        dbHandler = new DBHandler(new SqliteHelper(context, DB_NAME, null));
    }

    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null && context != null) {
                    instance = new DBHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public DBHandler getDbHandler() {
        return dbHandler;
    }
}
