/*
 * Sends recorded page launches as a single report. reportLaunchMap filters a concurrent map on the
 * monitor thread: it keeps records with a nonzero start time and only logs the rest.
 * uploadLaunches then wraps the process name and each record's JSON in a report from JsonBuilder2
 * and passes it to CustomDataReporter and ReporterMachine. reportLaunches skips the filter and
 * uploads the list as given.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;
import com.tencent.rmonitor.pagelaunch.PageLaunchRecord;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageLaunchReporter {

    public static final String EMPTY_TAG = "";

    /**
     * No start-time filtering happens here. Only null entries are dropped later, in
     * uploadLaunches.
     */
    public static void reportLaunches(ArrayList<PageLaunchRecord> launches) {
        uploadLaunches(launches);
    }

    public static void reportLaunchMap(final ConcurrentHashMap<Integer, PageLaunchRecord> launchMap) {
        // An empty map is logged and returns before any task is posted.
        if (launchMap.isEmpty()) {
            Logger.INSTANCE.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            return;
        }
        // Runs on the monitor thread with no delay. Iterating a ConcurrentHashMap does not throw
        // on concurrent updates, but it may or may not see them.
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PageLaunchRecord> launches = new ArrayList<PageLaunchRecord>();
                for (Integer key : ((AbstractMap<Integer, PageLaunchRecord>) launchMap).keySet()) {
                    PageLaunchRecord launch = launchMap.get(key);
                    // Records that fail hasStartTime are logged with their start time and page
                    // name instead of being uploaded.
                    if (hasStartTime(launch)) {
                        launches.add(launch);
                    } else {
                        String message = new StringBuilder(H9b2be54f._se_v1("").intern())
                                .append(launch.startUptimeMs).append(H9b2be54f._se_v1("").intern())
                                .append(launch.pageName).toString();
                        Logger.INSTANCE.i(H9b2be54f._se_v1("").intern(), message);
                    }
                }
                uploadLaunches(launches);
            }
        }, 0L);
    }

    /**
     * Applies the same rule as hasStartTime, exposed under a separate name.
     */
    public static boolean isLaunchValid(PageLaunchRecord launch) {
        return hasStartTime(launch);
    }

    public static void uploadLaunches(ArrayList<PageLaunchRecord> launches) {
        String bizMethod = H9b2be54f._se_v1("").intern();
        String tag = H9b2be54f._se_v1("").intern();
        try {
            // An empty list sends nothing. Through reportLaunchMap this also happens when every
            // record lacked a start time.
            if (launches.isEmpty()) {
                Logger.INSTANCE.i(tag, H9b2be54f._se_v1("").intern());
                return;
            }

            JSONObject reportJson = JsonBuilder2.build(BaseInfo.app, H9b2be54f._se_v1("").intern(), bizMethod, BaseInfo.userMeta);
            // If JsonBuilder2 cannot build the base report, the method returns silently without
            // logging.
            if (reportJson == null) {
                return;
            }

            JSONObject templateJson = JsonBuilder2.create();
            templateJson.put(H9b2be54f._se_v1("").intern(), AppInfo.obtainProcessName(BaseInfo.app));
            reportJson.put(H9b2be54f._se_v1("").intern(), templateJson);

            JSONArray launchListJson = new JSONArray();
            for (PageLaunchRecord launch : launches) {
                // Null records are skipped, so the array can be shorter than the list.
                if (launch != null) {
                    launchListJson.put(launch.toJson());
                }
            }
            JSONObject logInfoJson = new JSONObject();
            logInfoJson.put(H9b2be54f._se_v1("").intern(), launchListJson);
            reportJson.put(H9b2be54f._se_v1("").intern(), logInfoJson);
            ReportData reportData = new ReportData(BaseInfo.userMeta.uin, 1, bizMethod, reportJson);
            CustomDataReporter.getInstance().reportPluginData(true, reportData);
            ReporterMachine.INSTANCE.reportNow(reportData, null);
        } catch (Throwable t) {
            // Catches everything, including JSON errors from put, so a bad record never propagates
            // to the caller.
            Logger.INSTANCE.exception(tag, H9b2be54f._se_v1("").intern(), t);
        }
    }

    // 没有startTime的Launch不上报, 放入日志文件
    public static boolean hasStartTime(PageLaunchRecord launch) {
        // A start time of 0 counts as unset. For example, startUptimeMs 0 gives false and 1500
        // gives true.
        if (launch == null) {
            return false;
        }
        if (launch.startUptimeMs == 0) {
            return false;
        }
        return true;
    }

}
