/*
 * Opens and maintains an SQLite database through SQLiteOpenHelper: it runs a fixed series of nine
 * SQL statements and lets registered DbTable callbacks react to each lifecycle step. The framework
 * calls onCreate when the database has no version yet, and onUpgrade or onDowngrade when the
 * stored version differs from databaseVersion. Both of those first hand the change to every
 * callback, then run dropTables followed by onCreate, and delete the database file if dropping
 * fails. getReadableDatabase and getWritableDatabase wrap the framework calls in a bounded retry
 * loop and return null instead of throwing. Every public method is synchronized on the helper, so
 * a sleeping retry loop also blocks the lifecycle methods and dropTables.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.LogState;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Database Helper.
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper. It is read only when the constructor runs, so
     * changing it afterwards affects only helpers built later. With 29 here, a file stored at 28
     * leads to onUpgrade(db, 28, 29), and one stored at 30 leads to onDowngrade(db, 30, 29).
     */
    public static int databaseVersion = 29;

    /**
     * Base name of the database file, empty until assigned. The constructor appends a decoded
     * suffix to it, while the delete fallback in onUpgrade and onDowngrade resolves the path from
     * this field alone, as it stands at that moment.
     */
    public static String databaseName = "";

    // Context实例.
    public Context context;

    // 表结构创建接口类类实例.
    public List<DbTable> callbacks;

    /**
     * Upper bound on open attempts in getReadableDatabase and getWritableDatabase. Each failed
     * attempt, including the last, sleeps 200 ms, so five failures add about 1000 ms of waiting
     * before null is returned.
     */
    public static final int maxOpenRetries = 5;



    /**
     * [核心接口]
     * 创建Database工作类.
     *
     * @param context Context实例
     * @param callbacks 表结构回调列表
     */
    public DatabaseHelper(Context context, List<DbTable> callbacks) {
        // The file name is the current databaseName plus a decoded suffix, and the cursor factory
        // is null, so the framework default is used. Nothing is opened here; the file is only
        // touched when one of the get*Database methods runs.
        super(
                context, databaseName + StringDecoder._se_v1("").intern(), null, databaseVersion); // $NON-NLS-1$
        // Construction fails with a NullPointerException when UserMetaData.getInstance returns
        // null for this context; the returned instance itself is not kept.
        Objects.requireNonNull(UserMetaData.getInstance(context));
        // Kept for getDatabasePath in the file-deletion fallback of onUpgrade and onDowngrade.
        this.context = context;
        // Stored as given, without a copy, so later changes to the list are seen on the next
        // lifecycle call. A null list is allowed and makes onCreate, onUpgrade and onDowngrade
        // skip every callback.
        this.callbacks = callbacks;
    }

    /**
     * [Framework][核心接口]
     * 删除所有的表.
     *
     * @param db Database实例
     *
     * @return 返回操作是否成功
     */
    public synchronized boolean dropTables(final SQLiteDatabase db) {
        // Any Throwable from an execSQL call ends the method with false. Statements that already
        // ran are not undone here, so a failure on the second name leaves the first name's
        // statement applied.
        try {
            // Three fixed table names, each appended to the same decoded statement prefix below.
            String[] tableNameList = new String[] {
                    StringDecoder._se_v1("").intern(), // $NON-NLS-1$
                    StringDecoder._se_v1("").intern(), // $NON-NLS-1$
                    StringDecoder._se_v1("").intern()  // $NON-NLS-1$
            };

            for (String tableName : tableNameList) {
                // The statement is the prefix and the name joined by plain concatenation, run with
                // an empty bind-argument array.
                db.execSQL(StringDecoder._se_v1("").intern() + tableName, new String[] {}); // $NON-NLS-1$
            }
            // Reached only when all three statements ran. onUpgrade and onDowngrade then rebuild
            // the schema with onCreate.
            return true;
        } catch (Throwable e) {
            // Abnormal circumstance

            if (!LogHelper.errorThrowable(e)) {
                // Printing the stack trace is the fallback whenever LogHelper.errorThrowable
                // returns false.
                e.printStackTrace();
            }
            // A false result makes onUpgrade and onDowngrade delete the database file instead of
            // calling onCreate.
            return false;
        }
    }

    /**
     * [Framework][核心接口]
     * 获取一个只读的SQLiteDatabase类实例.
     *
     * @return SQLiteDatabase类实例, 为空表示错误
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Stays null until an attempt succeeds; the loop condition checks it before each new
        // attempt.
        SQLiteDatabase result = null;

        int tries = 0;
        // Stops at the first non-null database or after maxOpenRetries attempts, whichever comes
        // first.
        while ((result == null) && (tries < maxOpenRetries)) {
            // Incremented before the attempt, so the count passed to the warning runs from 1 to
            // maxOpenRetries.
            tries++;
            try {
                // The first successful open can run onCreate, onUpgrade or onDowngrade through the
                // framework. Any Throwable from this call is caught, and the loop tries again.
                result = super.getReadableDatabase();
            } catch (Throwable e) {
                // Logs the number of the attempt that just failed.
                LogHelper.warn(StringDecoder._se_v1("").intern(), tries); // $NON-NLS-1$

                // Only the last failed attempt adds an error-level entry, so five failures give
                // five warnings and one error.
                if (tries == maxOpenRetries) {
                    LogHelper.log(LogState.ERROR, StringDecoder._se_v1("").intern()); // $NON-NLS-1$
                }

                try {
                    // The pause happens while the helper's monitor is held, so other synchronized
                    // calls on this helper wait too. It also follows the final failure, just
                    // before the loop ends.
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                    // Improper exception handle that can be ignored usually

                    ex.printStackTrace();
                }
            }
        }

        // Null means every attempt failed; callers must check for it rather than expect an
        // exception.
        return result;
    }

    /**
     * [Framework][核心接口]
     * 获取一个可写的SQLiteDatabase类实例.
     *
     * @return SQLiteDatabase类实例
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase result = null;

        int tries = 0;
        // Same retry scheme as getReadableDatabase: up to maxOpenRetries attempts, with a 200 ms
        // pause after each failure.
        while ((result == null) && (tries < maxOpenRetries)) {
            tries++;
            try {
                // A lifecycle method triggered by this open runs inside this synchronized call and
                // inside the retry loop.
                result = super.getWritableDatabase();
            } catch (Throwable e) {
                LogHelper.warn(StringDecoder._se_v1("").intern(), tries); // $NON-NLS-1$

                // On the fifth failure an error is logged in addition to that attempt's warning.
                if (tries == maxOpenRetries) {
                    LogHelper.log(LogState.ERROR, StringDecoder._se_v1("").intern()); // $NON-NLS-1$
                }

                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                    // Improper exception handle that can be ignored usually

                    ex.printStackTrace();
                }
            }
        }

        // Unlike the read-only variant, running out of attempts also logs one last warning before
        // null is returned.
        if (result == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
        }

        // Null when all attempts failed; callers must handle it.
        return result;
    }

    /**
     * [Framework][核心接口]
     * OnCreate回调.
     * 调用时机请参考Android SDK.
     *
     * @param db Database实例
     */
    @Override
    public synchronized void onCreate(final SQLiteDatabase db) {
        // A Throwable in any statement skips every statement after it, but the callbacks below are
        // still notified.
        try {
            // One buffer is reused for all nine statements.
            StringBuilder allTableBuffer = new StringBuilder();

            // Each block builds one statement from its fragments, logs it and executes it
            allTableBuffer.setLength(0);
            // The fragments of this first statement are joined in order with no separator added,
            // so any spacing must come from the fragments themselves.
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            // Logging before execution means the text of a failing statement is already in the
            // debug log when the catch runs.
            LogHelper.debug(allTableBuffer.toString());
            // When the framework calls onCreate, this runs inside the transaction it opens around
            // the callback. Because errors are caught here, that transaction still commits the
            // statements that succeeded.
            db.execSQL(allTableBuffer.toString(), new String[] {});

            // Resetting the length keeps the previous statement's text out of this one. Without
            // it, each execSQL would receive all earlier fragments again.
            allTableBuffer.setLength(0);
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            LogHelper.debug(allTableBuffer.toString());
            db.execSQL(allTableBuffer.toString(), new String[] {});

            // Third statement, built and run the same way as the first two.
            allTableBuffer.setLength(0);
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            LogHelper.debug(allTableBuffer.toString());
            db.execSQL(allTableBuffer.toString(), new String[] {});

            // Fourth statement, the longest in fragment count; the order of execution across
            // blocks is fixed by their position here.
            allTableBuffer.setLength(0);
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            LogHelper.debug(allTableBuffer.toString());
            db.execSQL(allTableBuffer.toString(), new String[] {});

            // Fifth statement.
            allTableBuffer.setLength(0);
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            LogHelper.debug(allTableBuffer.toString());
            db.execSQL(allTableBuffer.toString(), new String[] {});

            // Sixth statement.
            allTableBuffer.setLength(0);
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            LogHelper.debug(allTableBuffer.toString());
            db.execSQL(allTableBuffer.toString(), new String[] {});

            // Seventh statement.
            allTableBuffer.setLength(0);
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            LogHelper.debug(allTableBuffer.toString());
            db.execSQL(allTableBuffer.toString(), new String[] {});

            // Eighth statement.
            allTableBuffer.setLength(0);
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            LogHelper.debug(allTableBuffer.toString());
            db.execSQL(allTableBuffer.toString(), new String[] {});

            // Ninth and last statement; after it, control moves on to the callbacks.
            allTableBuffer.setLength(0);
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            allTableBuffer.append(StringDecoder._se_v1("").intern()); // $NON-NLS-1$
            LogHelper.debug(allTableBuffer.toString());
            db.execSQL(allTableBuffer.toString(), new String[] {});
        } catch (Throwable e) {
            // Abnormal circumstance

            if (!LogHelper.errorThrowable(e)) {
                // Same fallback as in dropTables: the stack trace prints only when errorThrowable
                // returns false.
                e.printStackTrace();
            }
        }

        // Notify all table creator that all tables were created.
        // Ignore exception occurred in callback method

        if (callbacks == null) {
            // With a null callback list, onCreate ends right after the statements.
            return;
        }

        // Callbacks are told in list order. When onCreate is reached through onUpgrade or
        // onDowngrade, they have already received upgradeTables or createTables for the same
        // change.
        for (DbTable callback : callbacks) {
            try {
                // Each call has its own try, so one failing callback does not stop later ones from
                // being notified.
                callback.onTablesCreated(db);
            } catch (Throwable e) {
                // Abnormal circumstance

                if (!LogHelper.errorThrowable(e)) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overrides the framework's default onDowngrade, which throws. Here a database stored at a
     * higher version than databaseVersion, for example 30 against 29, is rebuilt instead.
     */
    @Override
    public synchronized void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int curVersion) {
        // Below SDK level 11, the method does nothing at all.
        if (SystemInfoUtil.getSdkInt() >= 11) {
            // Logs the stored version and the requested version before anything changes.
            LogHelper.warn(StringDecoder._se_v1("").intern(), oldVersion, curVersion); // $NON-NLS-1$

            if (callbacks != null) {
                // Ignore exception occurred in callback method

                for (DbTable callback : callbacks) {
                    try {
                        // On a downgrade each callback gets createTables with both versions. This
                        // runs before dropTables, so the callbacks still see the existing tables.
                        callback.createTables(db, oldVersion, curVersion);
                    } catch (Throwable e) {
                        // Abnormal circumstance

                        if (!LogHelper.logThrowable(LogState.ERROR, e)) {
                            // Errors here go through logThrowable at error level, and the stack
                            // trace prints only when that returns false.
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Dropping and recreating discards the rows of the three tables listed in dropTables.
            // onCreate then runs its nine statements again and calls onTablesCreated on every
            // callback.
            if (dropTables(db)) {
                onCreate(db);
            } else {
                // The drop failed, so the schema is left as it is and the file is removed instead.
                LogHelper.log(LogState.WARN, StringDecoder._se_v1("").intern()); // $NON-NLS-1$

                // The path is resolved from databaseName alone under the app's database directory.
                File file = context.getDatabasePath(databaseName);
                // canWrite is false for a file that does not exist, so a missing path is skipped
                // without an attempt to delete it.
                if ((file != null) && file.canWrite()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * [Framework][核心接口]
     * OnUpgrade回调.
     * 调用时机请参考Android SDK.
     *
     * @param db Database实例
     * @param oldVersion 旧版本号
     * @param newVersion 新版本号
     */
    @Override
    public synchronized void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Called by the framework when the stored version is lower than databaseVersion, for
        // example 28 against 29. Unlike onDowngrade, it runs on every SDK level.
        LogHelper.warn(StringDecoder._se_v1("").intern(), oldVersion, newVersion); // $NON-NLS-1$

        // Ignore exception occurred in callback method

        if (callbacks != null) {
            for (DbTable callback : callbacks) {
                try {
                    // Each callback migrates with the old and new versions before the drop below.
                    // An exception from one is logged, and the next callback still runs.
                    callback.upgradeTables(db, oldVersion, newVersion);
                } catch (Throwable e) {
                    // Abnormal circumstance

                    if (!LogHelper.logThrowable(LogState.ERROR, e)) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Whatever the callbacks did, the three tables in dropTables are then dropped and onCreate
        // runs again, so rows in those tables do not survive an upgrade.
        if (dropTables(db)) {
            onCreate(db);
        } else {
            // On drop failure, the same file-deletion fallback as in onDowngrade is used.
            LogHelper.log(LogState.WARN, StringDecoder._se_v1("").intern()); // $NON-NLS-1$

            File file = context.getDatabasePath(databaseName);
            // Only a path that exists and is writable is deleted; otherwise the file stays where
            // it is.
            if ((file != null) && file.canWrite()) {
                file.delete();
            }
        }
    }
}
