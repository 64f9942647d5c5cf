package com.tencent.bugly.proguard;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.pagelaunch.PageLaunchRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * 页面启动耗时的上报：应用退到后台时把已显示出来的页面的启动记录一起上报
 */
public class ud {
    public static final String EVENT_NAME = "page_launch";

    public static void a(Map<Integer, PageLaunchRecord> records) {
        if (records == null || records.isEmpty() || BaseInfo.app == null) {
            return;
        }
        JSONArray pages = new JSONArray();
        for (PageLaunchRecord record : records.values()) {
            if (record.focusUptimeMs > 0L) {
                pages.put(record.toJson());
            }
        }
        if (pages.length() == 0) {
            return;
        }
        try {
            JSONObject params = JsonBuilder2.create(BaseInfo.app, EVENT_NAME, EVENT_NAME, BaseInfo.userMeta);
            params.put("pages", pages);
            ReporterMachine.INSTANCE.reportNow(new ReportData(BaseInfo.userMeta.uin, 1, EVENT_NAME, params));
        } catch (Throwable ignored) {
        }
    }
}
