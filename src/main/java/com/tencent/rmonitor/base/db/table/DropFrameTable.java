package com.tencent.rmonitor.base.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.bugly.proguard.BaseDBParam;
import com.tencent.rmonitor.base.db.BaseTable;
import com.tencent.rmonitor.base.db.DBHandler;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 掉帧统计：按产品、进程、启动存一条场景的统计（JSON）
 */
public class DropFrameTable extends BaseTable {
    public static final String TABLE_NAME = "drop_frame";
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + DBHandler.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, product_id TEXT, process_name TEXT, launch_id TEXT, "
            + "process_launch_id TEXT, plugin_name TEXT, scene TEXT, content TEXT, create_time INTEGER)";

    public final BaseDBParam param;
    public final String pluginName;
    public final DropFrameResultMeta meta;

    public DropFrameTable(BaseDBParam param, String pluginName, DropFrameResultMeta meta) {
        super(TABLE_NAME, CREATE_SQL);
        this.param = param;
        this.pluginName = pluginName;
        this.meta = meta;
    }

    @Override
    public int insert(SQLiteDatabase db, Function0<?> block) {
        ContentValues values = new ContentValues();
        values.put("product_id", param.productId);
        values.put("process_name", param.processName);
        values.put("launch_id", param.launchId);
        values.put("process_launch_id", param.processLaunchId);
        values.put("plugin_name", pluginName);
        values.put("scene", meta.scene);
        values.put("content", meta.toJSONObject().toString());
        values.put("create_time", System.currentTimeMillis());
        return (int) db.insert(TABLE_NAME, null, values);
    }

    /** 本产品、这次启动存下的统计（JSON） */
    @Override
    public Object search(SQLiteDatabase db, Function0<?> block) {
        ArrayList<JSONObject> result = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE_NAME, null, "product_id=? AND launch_id=? AND process_launch_id=?",
                new String[]{param.productId, param.launchId, param.processLaunchId}, null, null, DBHandler.ID)) {
            while (cursor.moveToNext()) {
                result.add(new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("content"))));
            }
        } catch (JSONException e) {
            return result;
        }
        return result;
    }
}
