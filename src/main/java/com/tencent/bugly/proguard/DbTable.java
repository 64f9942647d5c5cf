/*
 * Base for a table definition whose subclasses supply SQL statements. createTables and
 * upgradeTables run each statement behind a fixed prefix and then call the onTablesCreated hook,
 * which does nothing unless overridden.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

public abstract class DbTable {
    public int version;
    public String name;
    public String label;
    public String tag;

    public abstract String[] getSqlStatements();

    public abstract void prepare(Context context, boolean enabled, ReportConfig reportConfig);

    public void applyStrategy(StrategyBean strategy) {
    }

    public void createTables(SQLiteDatabase db, int mode, int version) {
        try {
            // getSqlStatements is called twice, once for the null check and once to iterate. If
            // any statement throws, the remaining statements and onTablesCreated are skipped, and
            // the error is printed only when LogHelper.errorThrowable returns false.
            if (getSqlStatements() != null) {
                for (String statement : getSqlStatements()) {
                    db.execSQL(StringDecoder._se_v1("").intern() + statement);
                }
                onTablesCreated(db);
            }
        } catch (Throwable e) {
            if (!LogHelper.errorThrowable(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs exactly the same steps as createTables, including the prefix and the hook.
     */
    public void upgradeTables(SQLiteDatabase db, int mode, int version) {
        try {
            if (getSqlStatements() != null) {
                for (String statement : getSqlStatements()) {
                    db.execSQL(StringDecoder._se_v1("").intern() + statement);
                }
                onTablesCreated(db);
            }
        } catch (Throwable e) {
            if (!LogHelper.errorThrowable(e)) {
                e.printStackTrace();
            }
        }
    }

    public void onTablesCreated(SQLiteDatabase db) {
    }
}
