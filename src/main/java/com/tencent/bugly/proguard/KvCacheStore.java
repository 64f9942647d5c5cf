/*
 * Stores string key-value pairs grouped under a table name as rows reached through
 * DbStore.getInstance(), and caps how many are kept. Writes go from put or putAll to insert, which
 * builds each row with buildValues; query turns the matching rows back into a map. trim asks
 * findExpired for table names once a running row count reaches 10000 and passes them to
 * deleteByKeys, which deletes in batches through deleteRows. Every public path returns quietly
 * when the DbStore instance is null, and database errors are logged, not thrown. markStart and
 * logCost share startTime to time calls, but only while debugging is enabled.
 */
package com.tencent.bugly.proguard;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class KvCacheStore implements CacheStore2 {
    /**
     * Public limit of 10000; findExpired compares against the same number written as a literal.
     */
    public static final int MAX_TOTAL = 10000;
    /**
     * Start of the current timed call in elapsedRealtime milliseconds, set only when debugging is
     * on and shared by every call on this instance, so overlapping calls overwrite each other's
     * start.
     */
    public long startTime = 0L;

    @Override
    public void put(String table, String key, String value) {
        if (TextUtils.isEmpty(table)) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        insert(table, key, value);
    }

    @Override
    public void putAll(String table, Map<String, String> values) {
        if (TextUtils.isEmpty(table)) {
            return;
        }
        if (values == null) {
            return;
        }
        if (values.isEmpty()) {
            return;
        }
        // Timing covers the whole loop; an entry with an empty key is skipped on its own, so the
        // others are still written, each by a separate insert.
        markStart();
        Set<Entry<String, String>> sets = values.entrySet();
        for (Entry<String, String> next : sets) {
            String k = next.getKey();
            if (TextUtils.isEmpty(k)) {
                continue;
            } else {
                insert(table, k, next.getValue());
            }
        }
        logCost(StringDecoder._se_v1("").intern());
    }

    /**
     * Builds one row holding the table name, key, value and the current wall-clock time in
     * milliseconds.
     */
    public final ContentValues buildValues(String table, String k, String v) {
        ContentValues cv = new ContentValues();
        cv.put(StringDecoder._se_v1("").intern(), table);
        cv.put(StringDecoder._se_v1("").intern(), k);
        // Null becomes an empty string, so a stored value is never null.
        if (v == null) {
            v = "";
        }
        cv.put(StringDecoder._se_v1("").intern(), v);
        long lastTime = System.currentTimeMillis();
        cv.put(StringDecoder._se_v1("").intern(), Long.valueOf(lastTime));
        return cv;
    }

    public final void insert(String table, String k, String v) {
        DbStore db = DbStore.getInstance();
        if (db == null) {
            return;
        }
        try {
            ContentValues cv = buildValues(table, k, v);
            long ret = db.insert(StringDecoder._se_v1("").intern(), cv, null, true);
            // A negative result means the insert failed; it is logged with the table and key, and
            // the caller is not told.
            if (ret < 0) {
                LogHelper.info(StringDecoder._se_v1("").intern(), table, k);
            }
        } catch (Throwable t) {
            LogHelper.errorThrowable(t);
        }
    }

    @Override
    public void delete(String table) {
        DbStore db = DbStore.getInstance();
        if (db == null) {
            return;
        }
        String selection = StringDecoder._se_v1("").intern();
        // String.valueOf turns a null table into the text "null", so a null name is bound as that
        // text instead of throwing.
        String[] selectionArgs = new String[]{String.valueOf(table)};
        deleteRows(db, selection, selectionArgs);
    }

    @Override
    public void deleteByKeys(List<String> keys) {
        if (keys == null) {
            return;
        }
        if (keys.isEmpty()) {
            return;
        }
        DbStore db = DbStore.getInstance();
        if (db == null) {
            return;
        }
        int len = keys.size();
        // Example: 65 keys give size 94 and maxLoop 3, so batches of 30, 30 and 5 keys, each sent
        // as one delete with no selection arguments.
        int size = len + 29;
        // number of batches of at most 30 keys each
        int maxLoop = size / 30;
        StringBuilder sb = new StringBuilder(1024);
        int i = 0;
        int k = 0;
        while (k < maxLoop && i < len) {
            // The buffer is reused but cleared so each batch builds its selection from scratch.
            sb.setLength(0);
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(StringDecoder._se_v1("").intern());
            int j = 0;
            while (j < 30 && i < len) {
                // The separator goes only between keys, never before the first key of a batch.
                if (j > 0) {
                    sb.append(StringDecoder._se_v1("").intern());
                }
                String quote = StringDecoder._se_v1("").intern();
                sb.append(quote);
                sb.append(keys.get(i));
                sb.append(quote);
                i++;
                j++;
            }
            sb.append(StringDecoder._se_v1("").intern());
            String selection2 = sb.toString();
            deleteRows(db, selection2, null);
            k++;
        }
    }

    public final void deleteRows(DbStore db, String selection2, String[] selectionArgs) {
        try {
            // A negative count and any exception are only logged, so callers never see a failed
            // delete.
            int ret = db.delete(StringDecoder._se_v1("").intern(), selection2, selectionArgs, null, true);
            if (ret < 0) {
                LogHelper.info(StringDecoder._se_v1("").intern(), Integer.valueOf(ret));
            }
        } catch (Throwable t) {
            LogHelper.errorThrowable(t);
        }
    }

    @Override
    public Map<String, String> query(String table) {
        String keyTitle = StringDecoder._se_v1("").intern();
        String valueTitle = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(table)) {
            return null;
        }
        DbStore db = DbStore.getInstance();
        if (db == null) {
            return null;
        }
        markStart();
        Map<String, String> vs = new HashMap();
        Cursor cursor = null;
        try {
            String selection = StringDecoder._se_v1("").intern();
            String[] selectionArgs = new String[]{table};
            String[] columns = new String[]{StringDecoder._se_v1("").intern(), keyTitle, valueTitle, StringDecoder._se_v1("").intern()};
            String orderBy = StringDecoder._se_v1("").intern();
            cursor = db.query(false, StringDecoder._se_v1("").intern(), columns, selection, selectionArgs, null, null, orderBy, null, null, true);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String k = cursor.getString(cursor.getColumnIndex(keyTitle));
                    String v = cursor.getString(cursor.getColumnIndex(valueTitle));
                    // Rows with an empty key are skipped; when two rows share a key, the row read
                    // later in orderBy order overwrites the earlier one.
                    if (!TextUtils.isEmpty(k)) {
                        String value = v == null ? "" : v;
                        vs.put(k, value);
                    }
                }
            }
        } catch (Throwable e) {
            // On failure the pairs already read stay in the map and are still returned.
            Object[] objArr = new Object[1];
            objArr[0] = Integer.valueOf(0);
            LogHelper.debug(StringDecoder._se_v1("").intern(), objArr);
        }
        // Runs after the try block, so the cursor is closed on both the success and the failure
        // path.
        closeQuietly(cursor);
        logCost(StringDecoder._se_v1("").intern());
        return vs;
    }

    @Override
    public void trim() {
        markStart();
        // findExpired returns null when DbStore is missing; deleteByKeys treats null as nothing to
        // delete.
        List<String> tables = findExpired();
        deleteByKeys(tables);
        logCost(StringDecoder._se_v1("").intern());
    }

    // Collects the tables seen once the running row total reaches the limit.
    public final List<String> findExpired() {
        String tablesTitle = StringDecoder._se_v1("").intern();
        DbStore db = DbStore.getInstance();
        if (db == null) {
            return null;
        }
        List<String> tables = new ArrayList();
        Cursor cursor = null;
        try {
            String columnCost = StringDecoder._se_v1("").intern();
            String[] columns = new String[]{tablesTitle, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()};
            String groupBy = StringDecoder._se_v1("").intern();
            cursor = db.query(true, StringDecoder._se_v1("").intern(), columns, null, null, groupBy, null, StringDecoder._se_v1("").intern(), null, null, true);
            if (cursor != null) {
                int total = 0;
                while (cursor.moveToNext()) {
                    String t = cursor.getString(cursor.getColumnIndex(tablesTitle));
                    int costColum = cursor.getInt(cursor.getColumnIndex(columnCost));
                    // Negative counts are left out of the running total.
                    if (costColum >= 0) {
                        total += costColum;
                    }
                    // The total never shrinks, so once it reaches 10000 every later row's table is
                    // added too; counts 6000, 3000 and 2000 give totals 6000, 9000 and 11000, so
                    // only the third table is kept.
                    if (total >= 10000) {
                        tables.add(t);
                    }
                }
            }
            LogHelper.debug(StringDecoder._se_v1("").intern(), Integer.valueOf(tables.size()));
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
        closeQuietly(cursor);
        return tables;
    }

    public final void closeQuietly(Cursor cursor) {
        // Any error from close is swallowed so cleanup cannot replace the caller's result with an
        // exception.
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
        }
    }

    public final void markStart() {
        // With debugging off, startTime keeps its old value and logCost prints nothing.
        if (CrashInitializer.debugEnabled) {
            this.startTime = SystemClock.elapsedRealtime();
        }
    }

    public final void logCost(String tag) {
        if (CrashInitializer.debugEnabled) {
            // Elapsed time is measured from the last markStart on this instance, so the figure
            // only means something after a matching markStart.
            LogHelper.debug(StringDecoder._se_v1("").intern(), tag, Long.valueOf(SystemClock.elapsedRealtime() - this.startTime));
        }
    }
}
