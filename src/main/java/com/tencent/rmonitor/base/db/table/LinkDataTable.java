package com.tencent.rmonitor.base.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.bugly.proguard.BaseDBParam;
import com.tencent.bugly.proguard.CacheRecord2;
import com.tencent.rmonitor.base.db.BaseTable;
import com.tencent.rmonitor.base.db.DBHandler;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * 链路数据：按产品、进程、启动 ID 与进程启动 ID 存的链路记录
 */
public class LinkDataTable extends BaseTable {
    public static final String TABLE_NAME = "link_data";
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + DBHandler.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, product_id TEXT, process_name TEXT, launch_id TEXT, "
            + "process_launch_id TEXT, type TEXT, name TEXT, extra TEXT, content TEXT, create_time INTEGER, "
            + "update_time INTEGER)";

    public final BaseDBParam param;
    public final CacheRecord2 linkData;

    public LinkDataTable(BaseDBParam param, CacheRecord2 linkData) {
        super(TABLE_NAME, CREATE_SQL);
        this.param = param;
        this.linkData = linkData;
    }

    public LinkDataTable(BaseDBParam param) {
        this(param, null);
    }

    @Override
    public int insert(SQLiteDatabase db, Function0<?> block) {
        ContentValues values = new ContentValues();
        values.put("product_id", param.productId);
        values.put("process_name", param.processName);
        values.put("launch_id", param.launchId);
        values.put("process_launch_id", param.processLaunchId);
        values.put("type", linkData.type);
        values.put("name", linkData.name);
        values.put("extra", linkData.extra);
        values.put("content", linkData.content);
        values.put("create_time", linkData.createTime);
        values.put("update_time", linkData.updateTime);
        return (int) db.insert(TABLE_NAME, null, values);
    }

    /** 本产品、这次启动的链路记录，最多 block() 条 */
    @Override
    public Object search(SQLiteDatabase db, Function0<?> block) {
        ArrayList<CacheRecord2> result = new ArrayList<>();
        Object limit = block != null ? block.invoke() : null;
        try (Cursor cursor = db.query(TABLE_NAME, null, "product_id=? AND launch_id=? AND process_launch_id=?",
                new String[]{param.productId, param.launchId, param.processLaunchId}, null, null,
                DBHandler.ID, limit instanceof Integer ? String.valueOf(limit) : null)) {
            while (cursor.moveToNext()) {
                CacheRecord2 record = new CacheRecord2();
                record.processName = cursor.getString(cursor.getColumnIndexOrThrow("process_name"));
                record.launchId = cursor.getString(cursor.getColumnIndexOrThrow("launch_id"));
                record.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                record.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                record.extra = cursor.getString(cursor.getColumnIndexOrThrow("extra"));
                record.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                record.value = record.content;
                record.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("create_time"));
                record.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
                record.timestamp = record.updateTime;
                result.add(record);
            }
        }
        return result;
    }
}
