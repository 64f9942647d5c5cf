/*
 * Filters JSON reports and persists them, through a DefaultReportStore delegate behind the
 * RecordDb interface. keyToPaths maps a report key to a list of target strings. handleReport looks
 * up the report's key there and forwards the report with that list to the delegate when it has no
 * nested array. When record.type equals one of two decoded type strings, it also saves a
 * CacheRecord2 as JSON in SharedPreferences, under a prefix plus a key taken from the report. A
 * stored record is replaced only by one with a later update time.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCacheManager2 implements RecordDb {

    public static final String EMPTY = "";

    /**
     * The field is volatile so that the double-checked lock in getInstance publishes a fully built
     * instance.
     */
    public static volatile ReportCacheManager2 instance;
    public final RecordDb delegate = new DefaultReportStore();
    /**
     * Only the constructor fills this map, and handleReport ignores any report whose key is absent
     * here or maps to an empty list.
     */
    public final HashMap<String, ArrayList<String>> keyToPaths = new HashMap<>();

    public ReportCacheManager2() {
        ArrayList<String> group1 = new ArrayList<>();
        // p0 goes into both groups, so group1 holds one entry and group2 holds p0 plus six more,
        // seven entries in all.
        String p0 = StringDecoder._se_v1("").intern();
        group1.add(p0);
        this.keyToPaths.put(StringDecoder._se_v1("").intern(), group1);

        ArrayList<String> group2 = new ArrayList<>();
        group2.add(p0);
        group2.add(StringDecoder._se_v1("").intern());
        group2.add(StringDecoder._se_v1("").intern());
        group2.add(StringDecoder._se_v1("").intern());
        group2.add(StringDecoder._se_v1("").intern());
        group2.add(StringDecoder._se_v1("").intern());
        group2.add(StringDecoder._se_v1("").intern());
        this.keyToPaths.put(StringDecoder._se_v1("").intern(), group2);
    }

    public static ReportCacheManager2 getInstance() {
        if (instance == null) {
            synchronized (ReportCacheManager2.class) {
                if (instance == null) {
                    instance = new ReportCacheManager2();
                }
            }
        }
        return instance;
    }

    @Override
    public void addReport(JSONObject record) {
        // The prefix and the verbose message exist only for logging, and the delegate call is the
        // only step with an effect. Any Throwable from it or from the logging is dropped.
        String prefix = StringDecoder._se_v1("").intern();
        try {
            if (Logger.verbos) {
                String templateKey = StringDecoder._se_v1("").intern();
                String message = JsonBuilder2.getString(record, templateKey);
                Logger.INSTANCE.v(StringDecoder._se_v1("").intern(),
                        new StringBuilder(prefix).append(message).toString());
            }
            delegate.addReport(record);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void saveSnapshot(CacheSnapshot group) {
        delegate.saveSnapshot(group);
    }

    @Override
    public CacheSnapshot getSnapshot() {
        return delegate.getSnapshot();
    }

    @Override
    public CacheRecord2 findRecord(String root, String subPath, long minSize) {
        try {
            // The method returns null both when nothing is found and when the delegate throws, so
            // callers cannot tell the two apart.
            return delegate.findRecord(root, subPath, minSize);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public void addReport(JSONObject record, List<String> keys) {
        try {
            delegate.addReport(record, keys);
        } catch (Throwable ignored) {
        }
    }

    public void handleReport(JSONObject report) {
        if (report == null) {
            return;
        }

        String reportKey = JsonBuilder2.getString(report, StringDecoder._se_v1("").intern());
        ArrayList<String> targetKeys = this.keyToPaths.get(reportKey);
        // A report whose key is not in keyToPaths stops here, and nothing is forwarded, saved or
        // logged for it.
        if (targetKeys == null || targetKeys.isEmpty()) {
            return;
        }

        // The clock is read only when verbose logging is on. Otherwise startTime stays 0 and
        // logProcessing is not called, so no elapsed time is computed from 0.
        long startTime = Logger.verbos ? SystemClock.elapsedRealtime() : 0L;

        // A report that already carries the nested array is not forwarded to the delegate, but its
        // record may still be saved below.
        if (getNestedArray(report) == null) {
            addReport(report, targetKeys);
        }

        CacheRecord2 record = CacheRecord2.fromJson(report);
        // When fromJson returns null, nothing is written to preferences for this report.
        if (record != null) {
            String key1 = record.type;
            String key2 = StringDecoder._se_v1("").intern();
            if (key2.equals(key1)) {
                saveRecord(record, JsonBuilder2.getRecordKey(report));
            } else {
                String key3 = record.type;
                String key4 = StringDecoder._se_v1("").intern();
                if (key4.equals(key3)) {
                    saveRecord(record, JsonBuilder2.getRecordKey(report));
                }
            }
        }

        if (Logger.verbos) {
            logProcessing(report, startTime);
        }
    }

    public boolean isAvailable() {
        // The result is true while the delegate currently has a snapshot.
        return delegate.getSnapshot() != null;
    }

    /**
     * Reads the value stored under prefKey plus key. It returns null when preferences are
     * unavailable, when the stored string is missing (the default is EMPTY) or empty, or when
     * parsing throws. The result, null included, is logged at debug level.
     */
    public JSONObject loadRecord(String key) {
        JSONObject result;
        String tag = StringDecoder._se_v1("").intern();
        String prefKey = StringDecoder._se_v1("").intern();
        try {
            SharedPreferences prefs = PrefsProvider.getPreferences();
            if (prefs != null) {
                String composedKey = new StringBuilder(prefKey).append(key).toString();
                String jsonStr = prefs.getString(composedKey, EMPTY);
                if (!TextUtils.isEmpty(jsonStr)) {
                    result = new JSONObject(jsonStr);
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        } catch (Throwable error) {
            String errStr = new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(error.toString()).toString();
            Logger.INSTANCE.e(tag, errStr);
            result = null;
        }

        Logger.INSTANCE.d(tag,
                new StringBuilder(StringDecoder._se_v1("").intern()).append(result).toString());
        return result;
    }

    public void saveRecord(CacheRecord2 record, String key) {
        String prefKey = StringDecoder._se_v1("").intern();
        String logTag = StringDecoder._se_v1("").intern();
        String jsonToSave = EMPTY;
        try {
            // A null record skips the comparison, and EMPTY is written under the key, which
            // overwrites any stored JSON.
            if (record != null) {
                JSONObject existing = this.loadRecord(key);
                boolean shouldReplace;

                // The stored record is kept unless the new one is newer.
                if (existing != null) {
                    long newTs = record.updateTime;
                    String tsKey = StringDecoder._se_v1("").intern();
                    // optLong yields 0 when the field is absent, so any positive newTs replaces
                    // such a record. For example, newTs 1500 against oldTs 1200 replaces it, while
                    // 1200 against 1200 keeps the existing one.
                    long oldTs = existing.optLong(tsKey);
                    if (newTs > oldTs) {
                        shouldReplace = true;
                    } else {
                        shouldReplace = false;
                    }
                } else {
                    shouldReplace = true;
                }

                // When the record is not replaced, the existing JSON is written back unchanged, so
                // the commit below still happens.
                JSONObject jsonToStore = shouldReplace ? toJson(record) : existing;
                jsonToSave = jsonToStore.toString();
            }

            SharedPreferences.Editor editor = PrefsProvider.getEditor();
            String prefName = new StringBuilder(prefKey).append(key).toString();
            editor.putString(prefName, jsonToSave);
            // commit writes synchronously on the calling thread before the method logs.
            editor.commit();
        } catch (Throwable error) {
            String errStr = new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(error.toString()).toString();
            Logger.INSTANCE.e(logTag, errStr);
        }

        // This log runs even after a caught error, and jsonToSave is still EMPTY if the failure
        // came before it was assigned.
        String logMsg = ValueEncoder.concat(StringDecoder._se_v1("").intern(), jsonToSave);
        Logger.INSTANCE.d(logTag, logMsg);
    }

    /**
     * saveRecord later reads the stored timestamp back from this JSON, so updateTime must be
     * stored under the key that saveRecord passes to optLong.
     */
    public final JSONObject toJson(CacheRecord2 record) throws JSONException {
        JSONObject json = new JSONObject();
        String fieldA = StringDecoder._se_v1("").intern();
        json.put(fieldA, record.type);
        String fieldB = StringDecoder._se_v1("").intern();
        json.put(fieldB, record.name);
        String fieldE = StringDecoder._se_v1("").intern();
        json.put(fieldE, record.extra);
        String fieldF = StringDecoder._se_v1("").intern();
        json.put(fieldF, record.createTime);
        String fieldG = StringDecoder._se_v1("").intern();
        json.put(fieldG, record.updateTime);
        String fieldD = StringDecoder._se_v1("").intern();
        json.put(fieldD, record.content);
        return json;
    }

    /**
     * The result is null when the outer object or the inner array is missing or has another JSON
     * type.
     */
    public final JSONArray getNestedArray(JSONObject report) {
        String groupKey = StringDecoder._se_v1("").intern();
        JSONObject groupObj = report.optJSONObject(groupKey);
        if (groupObj == null) {
            return null;
        }
        String fieldKey = StringDecoder._se_v1("").intern();
        return groupObj.optJSONArray(fieldKey);
    }

    /**
     * This is a verbose-only log whose elapsed time is measured from the startTime taken in
     * handleReport. Any Throwable thrown while building the messages is dropped, so logging never
     * interrupts report handling.
     */
    public final void logProcessing(JSONObject report, long startTime) {
        String TAG = StringDecoder._se_v1("").intern();
        String nestedLog = StringDecoder._se_v1("").intern();
        String summaryLog = StringDecoder._se_v1("").intern();
        try {
            String reportKey = JsonBuilder2.getString(report, StringDecoder._se_v1("").intern());
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            String innerField = report.optString(EMPTY);
            String currentSession = SessionIdHelper.getSessionId();
            String reportSession = report.optString(StringDecoder._se_v1("").intern());

            boolean sameSession = TextUtils.equals(innerField, currentSession);
            String flag = sameSession ? EMPTY : EMPTY;

            String msg = new StringBuilder(summaryLog)
                    .append(reportKey)
                    .append(StringDecoder._se_v1("").intern())
                    .append(reportSession)
                    .append(StringDecoder._se_v1("").intern())
                    .append(flag)
                    .append(EMPTY)
                    .append(elapsed)
                    .append(EMPTY)
                    .toString();
            Logger.INSTANCE.d(TAG, msg);

            JSONArray nested = getNestedArray(report);
            String nestedMsg = EMPTY;
            if (nested != null) {
                nestedMsg = new StringBuilder(nestedLog)
                        .append(nested.toString())
                        .toString();
            }
            // The second message is logged even without a nested array, and then it is EMPTY.
            Logger.INSTANCE.d(TAG, nestedMsg);
        } catch (Throwable ignored) {
        }
    }
}
