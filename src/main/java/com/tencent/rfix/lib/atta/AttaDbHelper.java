/*
 * Stores pending report payloads in a local SQLite table, one row per payload tagged with a key.
 * Callers can insert rows, read back every row for one key, and delete rows by row id.
 * AttaReporter inserts rows under the current process name, later queries that name, and deletes
 * each row it managed to send. Every public method catches exceptions and reports failure through
 * its return value instead of throwing.
 */
package com.tencent.rfix.lib.atta;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.loader.log.RFixLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Atta DB Helper
 */
public class AttaDbHelper extends SQLiteOpenHelper {

    public AttaDbHelper(Context context) {
        // Schema version 3; when an existing database has a lower version, onUpgrade runs instead
        // of onCreate.
        super(context, StringDecoder._se_v1("").intern(), null, 3);
    }

    /**
     * 插入一行数据
     *
     * @param key  记录键
     * @param text 数据
     * @return 新记录的行ID，失败返回-1
     */
    public long insertRecord(String key, String text) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(StringDecoder._se_v1("").intern(), key);
            cv.put(StringDecoder._se_v1("").intern(), text);
            // SQLiteDatabase.insert itself also yields -1 on failure, so callers see the same
            // value for an SQL error as for an exception caught below.
            return getWritableDatabase().insert(StringDecoder._se_v1("").intern(), null, cv);
        } catch (Exception e) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * 按key查找记录
     *
     * @param key 记录键
     * @return 符合条件上报任务列表
     */
    public List<PendingRecord> queryByKey(String key) {
        String valueColumn = StringDecoder._se_v1("").intern();
        String idColumn = StringDecoder._se_v1("").intern();
        List<PendingRecord> ret = new ArrayList<>();
        // On any exception the rows collected so far are still returned, so the caller may get a
        // partial or empty list rather than an error.
        try {
            // 查询数据
            Cursor cursor = getReadableDatabase().query(StringDecoder._se_v1("").intern(),
                    new String[]{
                            idColumn,
                            StringDecoder._se_v1("").intern(),
                            valueColumn},
                    StringDecoder._se_v1("").intern(),
                    new String[]{key}, null, null, null);
            // 遍历记录
            int idIndex = cursor.getColumnIndex(idColumn);
            // Column indexes are looked up once before the loop; getColumnIndex gives -1 for a
            // column absent from the projection.
            int valueIndex = cursor.getColumnIndex(valueColumn);
            while (cursor.moveToNext()) {
                int rowId = cursor.getInt(idIndex);
                String value = cursor.getString(valueIndex);
                // The queried key is reused for every record instead of being read back from the
                // row.
                ret.add(new PendingRecord(rowId, key, value));
            }
            cursor.close();
        } catch (Exception e) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
        return ret;
    }

    /**
     * 删除对应ID的数据记录
     *
     * @param id 数据记录id
     * @return 是否删除成功
     */
    public boolean deleteById(int id) {
        try {
            // True only when at least one row matched the id; a missing id and an exception both
            // give false.
            return getWritableDatabase().delete(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new String[]{String.valueOf(id)}) > 0;
        } catch (Exception e) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecoder._se_v1("").intern());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        RFixLog.i(StringDecoder._se_v1("").intern(), String.format(StringDecoder._se_v1("").intern(), oldVersion, newVersion));
        // Runs one fixed statement and then rebuilds through onCreate; the version numbers are
        // only logged and do not change what runs.
        db.execSQL(StringDecoder._se_v1("").intern());
        onCreate(db);
    }

}
