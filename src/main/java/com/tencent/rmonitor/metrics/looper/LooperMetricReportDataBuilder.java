package com.tencent.rmonitor.metrics.looper;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.proguard.JsonBuilder2;
import com.tencent.bugly.proguard.ReportDataStore;
import com.tencent.bugly.proguard.SessionIdHelper;
import com.tencent.rmonitor.base.db.DBHandler;
import com.tencent.rmonitor.base.db.table.ReportDataTable;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 掉帧（looper metric）上报：按启动组装一条上报；还在积累的上报存在 report_data 表里（待发送），
 * 下次启动时取出上次及更早启动留下的那些补报并从表中删去，过期的直接删去
 */
public class LooperMetricReportDataBuilder {
    public static final String EVENT_NAME = "looper_metric";
    public static final String KEY_LAUNCH_ID = "launch_id";
    public static final String KEY_PROCESS_LAUNCH_ID = "process_launch_id";
    public static final String KEY_BODY = "body";
    /** 表中留存超过这个时长（毫秒）的掉帧数据不再补报 */
    public static final long EXPIRE_MS = 7 * 24 * 3600 * 1000L;

    private static final String TAG = "RMonitor_LooperMetric";

    public ReportData buildReportData(String subType, String launchId, String processLaunchId, JSONObject content) {
        JSONObject params = JsonBuilder2.buildReportJson(BaseInfo.app, EVENT_NAME, subType, BaseInfo.userMeta);
        try {
            params.put(KEY_LAUNCH_ID, launchId);
            params.put(KEY_PROCESS_LAUNCH_ID, processLaunchId);
            params.put(KEY_BODY, content);
        } catch (JSONException e) {
            Logger.INSTANCE.exception(TAG, e);
        }
        return new ReportData(BaseInfo.userMeta.uin, 1, EVENT_NAME, params);
    }

    private DBHandler dbHandler() {
        return BaseInfo.dbHelper == null ? null : BaseInfo.dbHelper.getDbHandler();
    }

    public void deleteExpiredLooperMetricData() {
        DBHandler handler = dbHandler();
        if (handler == null) {
            return;
        }
        handler.delete(ReportDataTable.TABLE_NAME, "event_name=? AND occur_time<?",
                new String[]{EVENT_NAME, String.valueOf(System.currentTimeMillis() - EXPIRE_MS)});
    }

    /** 本应用、本进程、本版本在之前的启动里留下的掉帧上报；取出后从表中删去 */
    @SuppressWarnings("unchecked")
    public List<ReportData> buildLooperMetricReportDataAndClearCache() {
        List<ReportData> result = new ArrayList<>();
        DBHandler handler = dbHandler();
        if (handler == null) {
            return result;
        }
        // the same app / process / version key the report store writes these reports under
        ReportDataTable table = new ReportDataStore().buildTable(null);
        Object rows = handler.search(table, null);
        if (!(rows instanceof List)) {
            return result;
        }
        for (ReportData data : (List<ReportData>) rows) {
            if (!EVENT_NAME.equals(data.eventName)
                    || SessionIdHelper.SESSION_ID.equals(data.params.optString(KEY_PROCESS_LAUNCH_ID))) {
                continue;
            }
            handler.delete(ReportDataTable.TABLE_NAME, DBHandler.ID + "=?", new String[]{String.valueOf(data.getDbId())});
            data.setDbId(0);
            result.add(data);
        }
        return result;
    }
}
