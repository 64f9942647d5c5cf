package com.tencent.rmonitor.base.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.rmonitor.base.db.BaseTable;
import com.tencent.rmonitor.base.db.DBDataStatus;
import com.tencent.rmonitor.base.db.DBHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * 待上报 / 已上报的数据：按应用、进程、版本存一行上报内容与状态
 */
public class ReportDataTable extends BaseTable {
    public static final String TABLE_NAME = "report_data";
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + DBHandler.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT, process_name TEXT, app_version TEXT, "
            + "uin TEXT, report_type INTEGER, event_name TEXT, params TEXT, " + DBHandler.STATUS + " INTEGER, occur_time INTEGER)";

    public final String appId;
    public final String processName;
    public final String appVersion;
    public final ReportData reportData;
    public DBDataStatus insertStatus = DBDataStatus.TO_SEND;

    public ReportDataTable(String appId, String processName, String appVersion, ReportData reportData) {
        super(TABLE_NAME, CREATE_SQL);
        this.appId = appId;
        this.processName = processName;
        this.appVersion = appVersion;
        this.reportData = reportData;
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    public void setInsertStatus(DBDataStatus status) {
        this.insertStatus = status;
    }

    public ContentValues makeContentValues() {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("process_name", processName);
        values.put("app_version", appVersion);
        if (reportData != null) {
            values.put("uin", reportData.uin);
            values.put("report_type", reportData.reportType);
            values.put("event_name", reportData.eventName);
            values.put("params", reportData.params.toString());
        }
        values.put(DBHandler.STATUS, insertStatus.getValue());
        values.put("occur_time", System.currentTimeMillis());
        return values;
    }

    /** 这一条数据所在的行 */
    public Pair<String, String[]> getWhereAndArgs() {
        return new Pair<>(DBHandler.ID + "=?", new String[]{String.valueOf(reportData.getDbId())});
    }

    @Override
    public int insert(SQLiteDatabase db, Function0<?> block) {
        return (int) db.insert(TABLE_NAME, null, makeContentValues());
    }

    /** 本应用、本进程、本版本待发送的数据 */
    @Override
    public Object search(SQLiteDatabase db, Function0<?> block) {
        List<ReportData> result = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE_NAME, null,
                "app_id=? AND process_name=? AND app_version=? AND " + DBHandler.STATUS + "=?",
                new String[]{appId, processName, appVersion, String.valueOf(DBDataStatus.TO_SEND.getValue())},
                null, null, null)) {
            while (cursor.moveToNext()) {
                ReportData data = new ReportData(cursor.getString(cursor.getColumnIndexOrThrow("uin")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("report_type")),
                        cursor.getString(cursor.getColumnIndexOrThrow("event_name")),
                        new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("params"))));
                data.setDbId(cursor.getInt(cursor.getColumnIndexOrThrow(DBHandler.ID)));
                result.add(data);
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }
}
