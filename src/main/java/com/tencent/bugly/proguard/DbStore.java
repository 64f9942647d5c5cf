/*
 * Stores cache records and key/value byte blobs in a SQLite database reached through one shared
 * DatabaseHelper, and offers each operation in a direct form and in a form with a sync flag. The
 * direct forms are synchronized on the DbStore instance, open the writable database, run one
 * statement, report the result both as a return value and through an optional Callback, and close
 * the database afterwards only when closeAfterUse is set. With sync false, the flagged forms pack
 * their arguments into a DbTask, hand it to MainTaskExecutor and return a placeholder at once, so
 * the real result reaches only the callback. The two list queries also delete, in the same call,
 * rows they cannot read back into a CacheRecord. The save paths use replace and write the
 * resulting row id back into the CacheRecord.
 */
package com.tencent.bugly.proguard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbStore {

    /**
     * Set only by the two-argument getInstance, so the no-argument getInstance returns null until
     * that has run once.
     */
    public static DbStore instance;

    /**
     * Static but assigned in the constructor, so building another DbStore replaces the helper that
     * every instance uses.
     */
    public static DatabaseHelper dbHelper;

    /* When set, the database is closed after every operation. */
    public static boolean closeAfterUse;

    public DbStore(Context context, List<DbTable> list) {
        dbHelper = new DatabaseHelper(context, list);
    }

    public static synchronized DbStore getInstance() {
        return instance;
    }

    /**
     * Creates the instance on the first call only; later calls return the existing instance and
     * ignore their context and table list.
     */
    public static synchronized DbStore getInstance(Context context, List<DbTable> list) {
        if (instance == null) {
            instance = new DbStore(context, list);
        }
        return instance;
    }

    /**
     * Returns the number of deleted rows, or 0 when the database could not be opened or the delete
     * threw; the callback gets the same number, with 0 passed explicitly on the failure path. A
     * null whereClause is passed through to SQLiteDatabase.delete, which then deletes every row of
     * the table.
     */
    public final synchronized int delete(String table, String whereClause, String[] whereArgs, Callback callback) {
        int count = 0;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            if (database != null) {
                count = database.delete(table, whereClause, whereArgs);
            }
        } catch (Throwable e) {
            try {
                if (!LogHelper.logThrowable(e)) {
                    e.printStackTrace();
                }
            } finally {
                if (callback != null) {
                    callback.onResult(0);
                }
                if (closeAfterUse && database != null) {
                    database.close();
                }
            }
            return count;
        }
        if (callback != null) {
            callback.onResult(count);
        }
        if (closeAfterUse && database != null) {
            database.close();
        }
        return count;
    }

    /* Runs the delete on a background task unless sync is set. */
    public int delete(String table, String whereClause, String[] whereArgs, Callback callback, boolean sync) {
        // The async branch returns 0 before the delete has run; callers that need the real count
        // must read it from the callback.
        if (!sync) {
            DbTask task = new DbTask(2, callback);
            task.setDeleteParams(table, whereClause, whereArgs);
            MainTaskExecutor.getInstance().execute(task);
            return 0;
        }
        return delete(table, whereClause, whereArgs, callback);
    }

    /**
     * Uses replace rather than insert, so a row that conflicts on a unique constraint is
     * overwritten instead of rejected. Returns the new row id, or -1 when the database is
     * unavailable, contentValues is null, replace fails or an exception is thrown; the callback
     * receives the same value.
     */
    public final synchronized long insert(String table, ContentValues contentValues, Callback callback) {
        long result = -1L;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            if (database != null && contentValues != null) {
                // The second argument is the nullColumnHack column that SQLite may set to NULL
                // when contentValues is empty.
                long replace = database.replace(table, StringDecoder._se_v1("").intern(), contentValues);
                if (replace >= 0L) {
                    LogHelper.debug(StringDecoder._se_v1("").intern(), table);
                } else {
                    LogHelper.warn(StringDecoder._se_v1("").intern(), table);
                }
                result = replace;
            }
        } catch (Throwable e) {
            try {
                if (!LogHelper.logThrowable(e)) {
                    e.printStackTrace();
                }
            } finally {
                if (callback != null) {
                    callback.onResult(-1L);
                }
                if (closeAfterUse && database != null) {
                    database.close();
                }
            }
            return result;
        }
        if (callback != null) {
            callback.onResult(result);
        }
        if (closeAfterUse && database != null) {
            database.close();
        }
        return result;
    }

    /**
     * Fills the task's table and values fields directly; in the async case 0 comes back instead of
     * a row id.
     */
    public long insert(String table, ContentValues contentValues, Callback callback, boolean sync) {
        if (!sync) {
            DbTask task = new DbTask(1, callback);
            task.table = table;
            task.values = contentValues;
            MainTaskExecutor.getInstance().execute(task);
            return 0L;
        }
        return insert(table, contentValues, callback);
    }

    /**
     * Maps a CacheRecord onto row values for the record table. The id is written only when
     * positive, so an unsaved record with id 0 or below gets its id from the database, and data is
     * left out of the row when null. Returns null for a null record or on any exception.
     */
    public ContentValues toRecordValues(CacheRecord cacheRecord) {
        if (cacheRecord == null) {
            return null;
        }
        try {
            ContentValues contentValues = new ContentValues();
            long id = cacheRecord.id;
            if (id > 0L) {
                contentValues.put(StringDecoder._se_v1("").intern(), Long.valueOf(id));
            }
            contentValues.put(StringDecoder._se_v1("").intern(), Integer.valueOf(cacheRecord.type));
            contentValues.put(StringDecoder._se_v1("").intern(), cacheRecord.name);
            contentValues.put(StringDecoder._se_v1("").intern(), cacheRecord.detail);
            contentValues.put(StringDecoder._se_v1("").intern(), Long.valueOf(cacheRecord.time));
            byte[] data = cacheRecord.data;
            if (data != null) {
                contentValues.put(StringDecoder._se_v1("").intern(), data);
            }
            return contentValues;
        } catch (Throwable e) {
            if (!LogHelper.logThrowable(e)) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Convenience form with no distinct, grouping, having, ordering or limit.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, Callback callback,
            boolean sync) {
        return query(false, table, columns, selection, selectionArgs, null, null, null, null, callback, sync);
    }

    /**
     * Returns an open Cursor that the caller must close, or null when the database is unavailable
     * or the query threw. The database is not closed here even when closeAfterUse is set, which
     * keeps the returned cursor usable.
     */
    public final synchronized Cursor query(boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit, Callback callback) {
        Cursor cursor = null;
        try {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            if (writableDatabase != null) {
                cursor = writableDatabase.query(distinct, table, columns, selection, selectionArgs, groupBy, having,
                        orderBy, limit);
            }
        } catch (Throwable e) {
            // After a failure the method still falls through and hands the callback a null cursor;
            // the inner catch runs only if logging itself throws, in which case the callback gets
            // null and the logging error propagates.
            try {
                if (!LogHelper.logThrowable(e)) {
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                if (callback != null) {
                    callback.onResult(null);
                }
                throw e1;
            }
        }
        if (callback != null) {
            callback.onResult(cursor);
        }
        return cursor;
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit, Callback callback, boolean sync) {
        // In the async case the cursor reaches only the callback, and DbTask closes it as soon as
        // the callback returns, so the callback must finish reading it before returning.
        if (!sync) {
            DbTask task = new DbTask(3, callback);
            task.setQueryParams(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            MainTaskExecutor.getInstance().execute(task);
            return null;
        }
        return query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, callback);
    }

    /**
     * Reads the cursor's current row into a CacheRecord, so the cursor must already be positioned
     * on a row. Any failure reading a column makes it return null, which queryRecords treats as an
     * unreadable row to delete.
     */
    public CacheRecord readRecord(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            CacheRecord cacheRecord = new CacheRecord();
            cacheRecord.id = cursor.getLong(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            cacheRecord.type = cursor.getInt(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            cacheRecord.name = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            cacheRecord.detail = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            cacheRecord.time = cursor.getLong(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            cacheRecord.data = cursor.getBlob(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            return cacheRecord;
        } catch (Throwable e) {
            if (!LogHelper.logThrowable(e)) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Loads record rows for one id, or every row when id is negative, in cursor order. Returns
     * null when the database is unavailable or an exception is thrown, and an empty list when
     * nothing matches. Unreadable rows are collected during the loop and removed afterwards with a
     * single delete.
     */
    public synchronized List<CacheRecord> queryRecords(int id) {
        String idClause = StringDecoder._se_v1("").intern();
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        if (writableDatabase == null) {
            return null;
        }
        Cursor cursor = null;
        List<CacheRecord> list = null;
        try {
            // For id 7 the selection is the clause constant followed by "7"; for id -1 it stays
            // null, so the query matches the whole table.
            String selection = id >= 0 ? new StringBuilder(idClause).append(id).toString() : null;
            cursor = writableDatabase.query(StringDecoder._se_v1("").intern(), null, selection, null, null, null,
                    null);
            if (cursor != null) {
                StringBuilder sb = new StringBuilder();
                list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    CacheRecord cacheRecord = readRecord(cursor);
                    if (cacheRecord != null) {
                        list.add(cacheRecord);
                        continue;
                    }
                    // Collect rows that could not be read so they can be removed below.
                    try {
                        // Only the id column is read again here; if even that read fails, the row
                        // is just logged and stays in the table.
                        long brokenId = cursor.getLong(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                        sb.append(StringDecoder._se_v1("").intern());
                        sb.append(StringDecoder._se_v1("").intern());
                        sb.append(StringDecoder._se_v1("").intern());
                        sb.append(brokenId);
                    } catch (Throwable e) {
                        LogHelper.warn(StringDecoder._se_v1("").intern());
                    }
                }
                String brokenClause = sb.toString();
                // The length check skips the cleanup delete when every row was read, and keeps
                // substring(4) from failing on an empty builder.
                if (brokenClause.length() > 0) {
                    Object[] objArr = new Object[2];
                    String where = brokenClause.substring(4);
                    // The cleanup delete runs on the same open database before the cursor is
                    // closed; its row count is only logged, and the returned list never held the
                    // deleted rows.
                    int delete = writableDatabase.delete(StringDecoder._se_v1("").intern(), where, null);
                    String message = StringDecoder._se_v1("").intern();
                    objArr[0] = StringDecoder._se_v1("").intern();
                    objArr[1] = delete;
                    LogHelper.warn(message, objArr);
                }
            }
        } catch (Throwable e) {
            try {
                if (!LogHelper.logThrowable(e)) {
                    e.printStackTrace();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (closeAfterUse) {
                    writableDatabase.close();
                }
            }
            return null;
        }
        // The cursor is closed on both paths; the records already copied into the list are plain
        // objects and stay usable afterwards.
        if (cursor != null) {
            cursor.close();
        }
        if (closeAfterUse) {
            writableDatabase.close();
        }
        return list;
    }

    /**
     * Turns the key/value rows for one id into a key-to-bytes map, skipping rows whose data is
     * null; when two rows share a key, the later one in cursor order wins. Returns null when
     * queryKeyValues returned null or an exception occurred, and the callback receives exactly
     * what is returned. The database work is serialized by the synchronized queryKeyValues it
     * calls.
     */
    public final Map<String, byte[]> getMap(int id, Callback callback) {
        HashMap<String, byte[]> hashMap = null;
        try {
            List<CacheRecord> list = queryKeyValues(id);
            if (list != null) {
                hashMap = new HashMap<>();
                for (CacheRecord cacheRecord : list) {
                    byte[] data = cacheRecord.data;
                    if (data != null) {
                        hashMap.put(cacheRecord.key, data);
                    }
                }
            }
        } catch (Throwable e) {
            try {
                if (!LogHelper.logThrowable(e)) {
                    e.printStackTrace();
                }
            } finally {
                if (callback != null) {
                    callback.onResult(hashMap);
                }
            }
            return hashMap;
        }
        if (callback != null) {
            callback.onResult(hashMap);
        }
        return hashMap;
    }

    public Map<String, byte[]> getMap(int id, Callback callback, boolean sync) {
        // The async branch returns null at once; the map reaches only the callback.
        if (!sync) {
            DbTask task = new DbTask(5, callback);
            task.id = id;
            MainTaskExecutor.getInstance().execute(task);
            return null;
        }
        return getMap(id, callback);
    }

    /**
     * Deletes the record-table rows whose ids match the given records, in one statement built from
     * one clause piece per record. A null or empty list returns before the database is opened, and
     * failures are logged and swallowed.
     */
    public synchronized void deleteRecords(List<CacheRecord> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        if (writableDatabase == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Each record contributes the clause constant followed by its id; for example, ids 4 and 9
        // give two pieces ending in "4" and "9".
        for (CacheRecord cacheRecord : list) {
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(cacheRecord.id);
        }
        String where = sb.toString();
        if (where.length() > 0) {
            where = where.substring(4);
        }
        sb.setLength(0);
        try {
            Object[] objArr = new Object[2];
            int delete = writableDatabase.delete(StringDecoder._se_v1("").intern(), where, null);
            String message = StringDecoder._se_v1("").intern();
            objArr[0] = StringDecoder._se_v1("").intern();
            objArr[1] = delete;
            LogHelper.debug(message, objArr);
        } catch (Throwable e) {
            try {
                if (!LogHelper.logThrowable(e)) {
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                if (closeAfterUse) {
                    writableDatabase.close();
                }
                throw e1;
            }
        }
        if (closeAfterUse) {
            writableDatabase.close();
        }
    }

    /**
     * With a blank key every row stored under id is deleted; otherwise only rows matching both id
     * and key. Returns true only when at least one row was deleted, and false on no match, an
     * unavailable database or an exception, with the callback given the same value.
     */
    public final synchronized boolean removeByKey(int id, String key, Callback callback) {
        String keyClause = StringDecoder._se_v1("").intern();
        String idClause = StringDecoder._se_v1("").intern();
        String idAndKeyClause = StringDecoder._se_v1("").intern();
        SQLiteDatabase database = null;
        boolean removed = false;
        try {
            database = dbHelper.getWritableDatabase();
            if (database != null) {
                // For id 2 and key "a" the where text is the combined clause constant, "2", the
                // key clause constant, "a" and a closing constant; a blank key uses just the id
                // clause followed by "2".
                String where = ReportUtils.isBlank(key) ? new StringBuilder(idClause).append(id).toString()
                        : new StringBuilder(idAndKeyClause).append(id).append(keyClause).append(key)
                        .append(StringDecoder._se_v1("").intern()).toString();
                Object[] objArr = new Object[2];
                int delete = database.delete(StringDecoder._se_v1("").intern(), where, null);
                String message = StringDecoder._se_v1("").intern();
                objArr[0] = StringDecoder._se_v1("").intern();
                objArr[1] = delete;
                LogHelper.debug(message, objArr);
                if (delete > 0) {
                    removed = true;
                }
            }
        } catch (Throwable e) {
            try {
                if (!LogHelper.logThrowable(e)) {
                    e.printStackTrace();
                }
            } finally {
                if (callback != null) {
                    callback.onResult(Boolean.FALSE);
                }
                if (closeAfterUse && database != null) {
                    database.close();
                }
            }
            return removed;
        }
        if (callback != null) {
            callback.onResult(removed);
        }
        if (closeAfterUse && database != null) {
            database.close();
        }
        return removed;
    }

    public boolean removeByKey(int id, String key, Callback callback, boolean sync) {
        // Returns false at once in the async case, even if the removal later succeeds; only the
        // callback sees the real outcome.
        if (!sync) {
            DbTask task = new DbTask(6, callback);
            task.id = id;
            task.key = key;
            MainTaskExecutor.getInstance().execute(task);
            return false;
        }
        return removeByKey(id, key, callback);
    }

    /**
     * Wraps the bytes in a CacheRecord stamped with the current time and stores it through
     * saveKeyValue. The id argument goes into the record's id field, which toKeyValues writes only
     * when positive. Returns saveKeyValue's result, which is false for a blank key; an exception
     * gives false to both the caller and the callback.
     */
    public final boolean putBytes(int id, String key, byte[] data, Callback callback) {
        boolean saved;
        try {
            CacheRecord cacheRecord = new CacheRecord();
            cacheRecord.id = id;
            cacheRecord.key = key;
            cacheRecord.time = System.currentTimeMillis();
            cacheRecord.data = data;
            saved = saveKeyValue(cacheRecord);
        } catch (Throwable e) {
            try {
                if (!LogHelper.logThrowable(e)) {
                    e.printStackTrace();
                }
            } finally {
                if (callback != null) {
                    callback.onResult(Boolean.FALSE);
                }
            }
            return false;
        }
        if (callback != null) {
            callback.onResult(saved);
        }
        return saved;
    }

    public boolean putBytes(int id, String key, byte[] data, Callback callback, boolean sync) {
        // Returns true as soon as the task is queued, before the write is attempted; a failed
        // write shows up only in the callback.
        if (!sync) {
            DbTask task = new DbTask(4, callback);
            task.setPutParams(id, key, data);
            MainTaskExecutor.getInstance().execute(task);
            return true;
        }
        return putBytes(id, key, data, callback);
    }

    /**
     * Builds row values for the key/value table. Returns null for a null record, a key that
     * ReportUtils.isBlank rejects, or any exception, which makes saveKeyValue report false without
     * running replace.
     */
    public ContentValues toKeyValues(CacheRecord cacheRecord) {
        if (cacheRecord != null && !ReportUtils.isBlank(cacheRecord.key)) {
            try {
                ContentValues contentValues = new ContentValues();
                long id = cacheRecord.id;
                if (id > 0L) {
                    contentValues.put(StringDecoder._se_v1("").intern(), Long.valueOf(id));
                }
                contentValues.put(StringDecoder._se_v1("").intern(), cacheRecord.key);
                contentValues.put(StringDecoder._se_v1("").intern(), Long.valueOf(cacheRecord.time));
                byte[] data = cacheRecord.data;
                if (data != null) {
                    contentValues.put(StringDecoder._se_v1("").intern(), data);
                }
                return contentValues;
            } catch (Throwable e) {
                if (!LogHelper.logThrowable(e)) {
                    e.printStackTrace();
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the current row as a key/value entry; a null return marks the row as unreadable for
     * queryKeyValues.
     */
    public CacheRecord readKeyValue(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            CacheRecord cacheRecord = new CacheRecord();
            cacheRecord.id = cursor.getLong(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            cacheRecord.time = cursor.getLong(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            cacheRecord.key = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            cacheRecord.data = cursor.getBlob(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
            return cacheRecord;
        } catch (Throwable e) {
            if (!LogHelper.logThrowable(e)) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Loads the key/value rows stored under id; unlike queryRecords, a negative id is not treated
     * as meaning every row and is appended like any other. Returns null when the database is
     * unavailable or an exception is thrown. Rows that fail to parse are collected by key and
     * removed afterwards in one delete.
     */
    public final synchronized List<CacheRecord> queryKeyValues(int id) {
        String idClause = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        SQLiteDatabase database = null;
        List<CacheRecord> list = null;
        try {
            database = dbHelper.getWritableDatabase();
            if (database != null) {
                String selection = new StringBuilder(idClause).append(id).toString();
                cursor = database.query(StringDecoder._se_v1("").intern(), null, selection, null, null, null, null);
                if (cursor != null) {
                    StringBuilder sb = new StringBuilder();
                    list = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        CacheRecord cacheRecord = readKeyValue(cursor);
                        if (cacheRecord != null) {
                            list.add(cacheRecord);
                            continue;
                        }
                        // Collect rows that could not be read so they can be removed below.
                        try {
                            // Only the key column is read again; if that read also fails, the row
                            // is logged and kept.
                            String brokenKey = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("")
                                    .intern()));
                            sb.append(StringDecoder._se_v1("").intern());
                            sb.append(StringDecoder._se_v1("").intern());
                            sb.append(StringDecoder._se_v1("").intern());
                            sb.append(brokenKey);
                        } catch (Throwable e) {
                            LogHelper.warn(StringDecoder._se_v1("").intern());
                        }
                    }
                    if (sb.length() > 0) {
                        // The id condition is appended after the collected key pieces so the
                        // cleanup delete is limited to rows under this id; for id 5 three
                        // constants and "5" are added.
                        sb.append(StringDecoder._se_v1("").intern())
                                .append(StringDecoder._se_v1("").intern())
                                .append(StringDecoder._se_v1("").intern()).append(id);
                        Object[] objArr = new Object[2];
                        String where = sb.toString().substring(4);
                        int delete = database.delete(StringDecoder._se_v1("").intern(), where, null);
                        String message = StringDecoder._se_v1("").intern();
                        objArr[0] = StringDecoder._se_v1("").intern();
                        objArr[1] = delete;
                        LogHelper.warn(message, objArr);
                    }
                }
            }
        } catch (Throwable e) {
            try {
                if (!LogHelper.logThrowable(e)) {
                    e.printStackTrace();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (closeAfterUse && database != null) {
                    database.close();
                }
            }
            return null;
        }
        if (cursor != null) {
            cursor.close();
        }
        if (closeAfterUse && database != null) {
            database.close();
        }
        return list;
    }

    /**
     * Deletes record-table rows for one id; a negative id leaves the where clause null, which
     * deletes every row in that table. Failures are logged and swallowed.
     */
    public synchronized void deleteRecords(int id) {
        String idClause = StringDecoder._se_v1("").intern();
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        if (writableDatabase == null) {
            return;
        }
        try {
            String where = id >= 0 ? new StringBuilder(idClause).append(id).toString() : null;
            Object[] objArr = new Object[2];
            int delete = writableDatabase.delete(StringDecoder._se_v1("").intern(), where, null);
            String message = StringDecoder._se_v1("").intern();
            objArr[0] = StringDecoder._se_v1("").intern();
            objArr[1] = delete;
            LogHelper.debug(message, objArr);
        } catch (Throwable e) {
            try {
                if (!LogHelper.logThrowable(e)) {
                    e.printStackTrace();
                }
            } catch (Throwable e1) {
                if (closeAfterUse) {
                    writableDatabase.close();
                }
                throw e1;
            }
        }
        if (closeAfterUse) {
            writableDatabase.close();
        }
    }

    /**
     * Writes the record with replace and, on success, stores the returned row id back into
     * cacheRecord.id, so the caller's record carries the id the database assigned. Returns false
     * for a null record, an unavailable database, values that toKeyValues rejected, a failed
     * replace or any exception.
     */
    public final synchronized boolean saveKeyValue(CacheRecord cacheRecord) {
        if (cacheRecord == null) {
            return false;
        }
        SQLiteDatabase database = null;
        boolean saved = false;
        try {
            database = dbHelper.getWritableDatabase();
            if (database != null) {
                ContentValues contentValues = toKeyValues(cacheRecord);
                if (contentValues != null) {
                    long replace = database.replace(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern(), contentValues);
                    if (replace >= 0L) {
                        LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        cacheRecord.id = replace;
                        saved = true;
                    }
                }
            }
        } catch (Throwable e) {
            try {
                if (!LogHelper.logThrowable(e)) {
                    e.printStackTrace();
                }
            } finally {
                if (closeAfterUse && database != null) {
                    database.close();
                }
            }
            return false;
        }
        if (closeAfterUse && database != null) {
            database.close();
        }
        return saved;
    }

    /**
     * Same flow as saveKeyValue but for the record table, with row values built by toRecordValues;
     * the id written back is the row id that replace returned.
     */
    public synchronized boolean saveRecord(CacheRecord cacheRecord) {
        if (cacheRecord == null) {
            return false;
        }
        SQLiteDatabase database = null;
        boolean saved = false;
        try {
            database = dbHelper.getWritableDatabase();
            if (database != null) {
                ContentValues contentValues = toRecordValues(cacheRecord);
                if (contentValues != null) {
                    long replace = database.replace(StringDecoder._se_v1("").intern(),
                            StringDecoder._se_v1("").intern(), contentValues);
                    if (replace >= 0L) {
                        LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        cacheRecord.id = replace;
                        saved = true;
                    }
                }
            }
        } catch (Throwable e) {
            try {
                if (!LogHelper.logThrowable(e)) {
                    e.printStackTrace();
                }
            } finally {
                if (closeAfterUse && database != null) {
                    database.close();
                }
            }
            return false;
        }
        if (closeAfterUse && database != null) {
            database.close();
        }
        return saved;
    }

    /* Background task that runs one of the database operations above. */
    public class DbTask extends Thread {

        /**
         * Type codes passed to the constructor; run switches on the same literal values 1 to 6, so
         * any other code makes the task do nothing.
         */
        public static final int TYPE_INSERT = 1;

        public static final int TYPE_DELETE = 2;

        public static final int TYPE_QUERY = 3;

        public static final int TYPE_PUT_BYTES = 4;

        public static final int TYPE_GET_MAP = 5;

        public static final int TYPE_REMOVE_BY_KEY = 6;

        /**
         * These fields hold the arguments of whichever operation taskType selects; run reads only
         * the ones that operation needs, and the rest keep their defaults.
         */
        public String table;

        public ContentValues values;

        public boolean distinct;

        public String[] columns;

        public String selection;

        public String[] selectionArgs;

        public String groupBy;

        public String having;

        public String orderBy;

        public String limit;

        public String whereClause;

        public String[] whereArgs;

        /**
         * Read by the put, map and remove tasks; the insert, delete and query tasks ignore it.
         */
        public int id;

        public String key;

        public byte[] data;

        public int taskType;

        public Callback callback;

        /**
         * As an inner class, each task keeps a reference to the DbStore that created it and runs
         * the operation on that instance, so it goes through the same synchronized methods as
         * direct calls.
         */
        public DbTask(int taskType, Callback callback) {
            this.taskType = taskType;
            this.callback = callback;
        }

        public void setMapParams(int id) {
            this.id = id;
        }

        public void setRemoveParams(int id, String key) {
            this.id = id;
            this.key = key;
        }

        public void setPutParams(int id, String key, byte[] data) {
            this.id = id;
            this.key = key;
            this.data = data;
        }

        public void setInsertParams(String table, ContentValues values) {
            this.table = table;
            this.values = values;
        }

        public void setDeleteParams(String table, String whereClause, String[] whereArgs) {
            this.table = table;
            this.whereClause = whereClause;
            this.whereArgs = whereArgs;
        }

        public void setQueryParams(boolean distinct, String table, String[] columns, String selection,
                String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
            this.distinct = distinct;
            this.table = table;
            this.columns = columns;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.groupBy = groupBy;
            this.having = having;
            this.orderBy = orderBy;
            this.limit = limit;
        }

        /**
         * The operation's return value is discarded here, so the callback is the only way a queued
         * operation reports its result.
         */
        @Override
        public void run() {
            switch (this.taskType) {
                case 1:
                    DbStore.this.insert(this.table, this.values, this.callback);
                    break;
                case 2:
                    DbStore.this.delete(this.table, this.whereClause, this.whereArgs, this.callback);
                    return;
                case 3:
                    Cursor cursor = DbStore.this.query(this.distinct, this.table, this.columns, this.selection,
                            this.selectionArgs, this.groupBy, this.having, this.orderBy, this.limit, this.callback);
                    // The query has already passed this cursor to the callback by the time it is
                    // closed here, so the cursor is valid only while that callback runs.
                    if (cursor != null) {
                        cursor.close();
                        return;
                    }
                    break;
                case 4:
                    DbStore.this.putBytes(this.id, this.key, this.data, this.callback);
                    return;
                case 5:
                    DbStore.this.getMap(this.id, this.callback);
                    return;
                case 6:
                    DbStore.this.removeByKey(this.id, this.key, this.callback);
                    return;
                default:
                    break;
            }
        }
    }
}
