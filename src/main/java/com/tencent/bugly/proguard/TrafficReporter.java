/*
 * Builds a JSON traffic report and uploads it at once. The data comes from per-host traffic
 * snapshots and, when mode is non-zero, also from a list of individual TrafficMsg records.
 * reportTraffic is the entry point: it skips an empty message list, calls buildTrafficReport,
 * passes any non-null result to submitReport and logs any exception. buildTrafficReport assembles
 * an attribute object and a body of per-host records from both traffic maps of every snapshot,
 * returning null when no snapshot has any host entry. submitReport wraps the JSON in ReportData
 * with the UPLOAD_ANY strategy and hands it to ReporterMachine to report now.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.bugly.traffic.TrafficMonitor;
import com.tencent.bugly.traffic.TrafficMsg;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficReporter {
    private static final boolean assertionsDisabled;
    public static final String EMPTY_STRING = "";

    static {
        // Always true, so the AssertionError branch in buildTrafficReport is never taken.
        assertionsDisabled = true;
    }

    public static void submitReport(JSONObject jSONObject) {
        // The user identifier is read from BaseInfo.userMeta at the moment each report is
        // submitted.
        ReportData reportData = new ReportData(BaseInfo.userMeta.uin, 1, StringDecoder._se_v1("").intern(), jSONObject);
        reportData.getReportStrategy().setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_ANY);
        ReporterMachine.INSTANCE.reportNow(reportData, null);
    }

    public static JSONObject buildTrafficReport(int mode, ArrayList<TrafficMsg> arrayList, List<TrafficSnapshot> trafficSnapshotList) throws JSONException {
        String desc;
        // Attribute object: process name, report tag, two fixed or caller-given values, and custom
        // data; the operation log is added too when mode is non-zero.
        JSONObject util = JsonBuilder2.createJson(JsonBuilder2.COMMON_ATTRIBUTES);
        String foregroundProcessName = AppInfo.obtainProcessName(BaseInfo.app);
        util.put(StringDecoder._se_v1("").intern(), foregroundProcessName);
        String str = TrafficMonitor.reportTag;
        util.put(StringDecoder._se_v1("").intern(), str);
        util.put(StringDecoder._se_v1("").intern(), 2);
        util.put(StringDecoder._se_v1("").intern(), mode);
        desc = StringDecoder._se_v1("").intern();
        // A non-zero mode appends the operation log and fills custom data with false as the first
        // argument; mode 0 fills custom data only, passing true.
        if (mode != 0) {
            CustomDataReporter.getInstance().appendOperationLog(util);
            CustomDataReporter.getInstance().fillCustomDataForProcess(false, desc, util);
        } else {
            CustomDataReporter.getInstance().fillCustomDataForProcess(true, desc, util);
        }
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        // Keys and category values are resolved once, before the loops, so every record uses the
        // same strings.
        String secondaryCategory = StringDecoder._se_v1("").intern();
        String primaryCategory = StringDecoder._se_v1("").intern();
        String keyRx = StringDecoder._se_v1("").intern();
        String keyTx = StringDecoder._se_v1("").intern();
        String keyNetwork = StringDecoder._se_v1("").intern();
        String keyForeground = StringDecoder._se_v1("").intern();
        String keyHost = StringDecoder._se_v1("").intern();
        String keyCategory = StringDecoder._se_v1("").intern();
        String keyCollectType = StringDecoder._se_v1("").intern();
        // Per snapshot, primary entries get primaryCategory and secondary entries get
        // secondaryCategory. Foreground and network descriptions come from the snapshot, not from
        // the message. For example, two snapshots each holding 3 primary hosts and 1 secondary
        // host yield 8 records.
        for (TrafficSnapshot trafficSnapshot : trafficSnapshotList) {
            for (Map.Entry<String, TrafficMsg> entry : trafficSnapshot.getPrimaryTraffic().entrySet()) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put(keyCollectType, entry.getValue().mCollectType);
                jSONObject2.put(keyCategory, primaryCategory);
                jSONObject2.put(keyHost, entry.getKey());
                jSONObject2.put(keyForeground, TypeNames.getDescForForeground(trafficSnapshot.getFore()));
                jSONObject2.put(keyNetwork, TypeNames.getDescForType(trafficSnapshot.getNet()));
                jSONObject2.put(keyTx, entry.getValue().mTx);
                jSONObject2.put(keyRx, entry.getValue().mRx);
                jSONArray.put(jSONObject2);
            }
            for (Map.Entry<String, TrafficMsg> entry : trafficSnapshot.getSecondaryTraffic().entrySet()) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put(keyCollectType, entry.getValue().mCollectType);
                jSONObject2.put(keyCategory, secondaryCategory);
                jSONObject2.put(keyHost, entry.getKey());
                jSONObject2.put(keyForeground, TypeNames.getDescForForeground(trafficSnapshot.getFore()));
                jSONObject2.put(keyNetwork, TypeNames.getDescForType(trafficSnapshot.getNet()));
                jSONObject2.put(keyTx, entry.getValue().mTx);
                jSONObject2.put(keyRx, entry.getValue().mRx);
                jSONArray.put(jSONObject2);
            }
        }
        // Only the snapshot records decide whether a report exists: with no host entries, null is
        // returned even when the message list is non-empty.
        if (jSONArray.length() <= 0) {
            return null;
        }
        jSONObject.put(StringDecoder._se_v1("").intern(), jSONArray);
        // In non-zero modes each TrafficMsg is also listed. Its category comes from a
        // case-insensitive match on mCollectType, and its foreground and network come from the
        // message itself. Each entry also gets a constant 0 field and the message's timestamp.
        if (mode != 0) {
            JSONArray jSONArray2 = new JSONArray();
            for (TrafficMsg trafficMsg : arrayList) {
                JSONObject jSONObject3 = new JSONObject();
                jSONObject3.put(keyCollectType, trafficMsg.mCollectType);
                jSONObject3.put(keyCategory, trafficMsg.mCollectType.equalsIgnoreCase(StringDecoder._se_v1("").intern()) ? primaryCategory : secondaryCategory);
                jSONObject3.put(keyHost, trafficMsg.mHost);
                jSONObject3.put(keyForeground, TypeNames.getDescForForeground(trafficMsg.mFore));
                jSONObject3.put(keyNetwork, TypeNames.getDescForType(trafficMsg.mNet));
                jSONObject3.put(keyTx, trafficMsg.mTx);
                jSONObject3.put(keyRx, trafficMsg.mRx);
                jSONObject3.put(StringDecoder._se_v1("").intern(), 0);
                jSONObject3.put(StringDecoder._se_v1("").intern(), trafficMsg.mTime);
                jSONArray2.put(jSONObject3);
            }
            jSONObject.put(StringDecoder._se_v1("").intern(), jSONArray2);
        }
        // The base object from JsonBuilder2.build takes the attributes and the body under two
        // fixed keys.
        JSONObject jSONObject4 = JsonBuilder2.build(BaseInfo.app, StringDecoder._se_v1("").intern(), desc, BaseInfo.userMeta);
        if (!assertionsDisabled && jSONObject4 == null) {
            throw new AssertionError();
        }
        jSONObject4.put(StringDecoder._se_v1("").intern(), util);
        jSONObject4.put(StringDecoder._se_v1("").intern(), jSONObject);
        return jSONObject4;
    }

    public static void reportTraffic(int mode, ArrayList<TrafficMsg> arrayList, List<TrafficSnapshot> trafficSnapshotList) {
        // The list must not be null, because it is read before the try. An empty list means
        // nothing is built or sent, even when the snapshots carry traffic.
        if (!arrayList.isEmpty()) {
            try {
                JSONObject report = buildTrafficReport(mode, arrayList, trafficSnapshotList);
                if (report != null) {
                    submitReport(report);
                }
            } catch (Throwable e) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), e);
            }
        }
    }
}
