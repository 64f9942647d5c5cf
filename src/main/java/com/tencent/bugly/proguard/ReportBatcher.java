package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把越过阈值的唤醒锁/定位/闹钟记录打成一份报告上报
 */
public class ReportBatcher {

    public static void submitSessions(ArrayList<StackRecord> overThreshold, ArrayList<StackRecord> expired,
                                      ArrayList<StackRecord> recent, long now, long coveredDuration) {
        submit(H9b2be54f._se_v1("").intern(), overThreshold, expired, recent, now, coveredDuration);
    }

    public static void submitEvents(ArrayList<StackRecord> overThreshold, ArrayList<StackRecord> expired,
                                    ArrayList<StackRecord> recent, long now, long coveredDuration) {
        submit(H9b2be54f._se_v1("").intern(), overThreshold, expired, recent, now, coveredDuration);
    }

    public static void submitPending(ArrayList<StackRecord> active, ArrayList<StackRecord> expired, long now) {
        submit(H9b2be54f._se_v1("").intern(), active, expired, new ArrayList<StackRecord>(), now, 0L);
    }

    public static JSONArray toJson(ArrayList<StackRecord> records, long now) {
        JSONArray array = new JSONArray();
        for (StackRecord record : records) {
            array.put(record.toJson(now));
        }
        return array;
    }

    public static void submit(String subType, ArrayList<StackRecord> first, ArrayList<StackRecord> second,
                              ArrayList<StackRecord> third, long now, long coveredDuration) {
        try {
            String bizMethod = H9b2be54f._se_v1("").intern();
            JSONObject reportJson = JsonBuilder2.build(BaseInfo.app, H9b2be54f._se_v1("").intern(), bizMethod, BaseInfo.userMeta);
            JSONObject attributes = JsonBuilder2.create();
            attributes.put(H9b2be54f._se_v1("").intern(), AppInfo.obtainProcessName(BaseInfo.app));
            attributes.put(H9b2be54f._se_v1("").intern(), subType);
            JSONObject body = JsonBuilder2.create();
            body.put(H9b2be54f._se_v1("").intern(), toJson(first, now));
            body.put(H9b2be54f._se_v1("").intern(), toJson(second, now));
            body.put(H9b2be54f._se_v1("").intern(), toJson(third, now));
            body.put(H9b2be54f._se_v1("").intern(), coveredDuration);
            reportJson.put(H9b2be54f._se_v1("").intern(), attributes);
            reportJson.put(H9b2be54f._se_v1("").intern(), body);
            ReporterMachine.INSTANCE.reportNow(new ReportData(BaseInfo.userMeta.uin, 1, bizMethod, reportJson), null);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(H9b2be54f._se_v1("").intern(), t);
        }
    }
}
