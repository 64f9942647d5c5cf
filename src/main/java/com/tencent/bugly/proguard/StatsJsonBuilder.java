/*
 * Serializes main-looper dispatch statistics into one JSON string made of three arrays: recent
 * dispatch samples, the sample in progress, and queued messages. Each entry is a positional JSON
 * array, and scene names are attached by looking up the nearest record in recordDb within a time
 * tolerance. Any exception while building is logged, and whatever was added before it is still
 * returned.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsJsonBuilder {
    /**
     * Tolerance in ms for matching a recorded scene to a finished sample's timestamp.
     */
    public static final long TIMEOUT_MS = 200L;
    public final LooperMonitor3 sceneHistory;
    public final RecordDb recordDb;

    public StatsJsonBuilder(LooperMonitor3 looperMonitor, RecordDb elementCacheDb) {
        this.sceneHistory = looperMonitor;
        this.recordDb = elementCacheDb;
    }

    public String toJson() {
        JSONObject root = new JSONObject();
        try {
            putSceneList(root);
            putCurrentScene(root);
            putSceneEntries(root);
        } catch (Throwable th) {
            LogHelper.errorThrowable(th);
        }
        return root.toString();
    }


    public final String findRecentScene(long dispatchTime, long timeout) {
        String value = "";
        CacheRecord2 record = recordDb.findRecord(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                dispatchTime);
        // A record counts only if its timestamp lies within timeout of dispatchTime; example:
        // dispatch 1000, record 1150, timeout 200 gives 150, so its value is used; otherwise the
        // result is "".
        if (record != null && Math.abs(dispatchTime - record.timestamp) <= timeout) {
            value = record.value;
        }
        return value;
    }


    public final String sceneOrEmpty(LooperMonitor3.DispatchSample sample) {
        // Only single-dispatch samples get a scene, since an aggregated sample has no single
        // moment to match.
        return sample.isSingleDispatch() ? findRecentScene(sample.timestamp, TIMEOUT_MS) : "";
    }


    public final void putCurrentScene(JSONObject object) throws JSONException {
        LooperMonitor3.DispatchSample curSample = sceneHistory.getCurrentSample();
        JSONArray qStats = new JSONArray();
        if (curSample != null) {
            qStats.put(curSample.wallMs);
            qStats.put(curSample.cpuMs);
            qStats.put(curSample.name);
            // For the running sample the tolerance is its own wall duration, measured back from
            // the current wall-clock time.
            qStats.put(findRecentScene(System.currentTimeMillis(), curSample.wallMs));
        }
        object.put(StringDecoder._se_v1("").intern(), qStats);
    }


    public final void putSceneList(JSONObject underlying) throws JSONException {
        List<LooperMonitor3.DispatchSample> stats = sceneHistory.getRecentSamples();
        JSONArray sceneAct = new JSONArray();
        if (stats != null && stats.size() > 0) {
            for (LooperMonitor3.DispatchSample statistics : stats) {
                // Element order: wall ms, cpu ms, name, type, count, scene.
                JSONArray qslice = new JSONArray();
                qslice.put(statistics.wallMs);
                qslice.put(statistics.cpuMs);
                qslice.put(statistics.name);
                qslice.put(statistics.type);
                qslice.put(statistics.count);
                qslice.put(sceneOrEmpty(statistics));
                sceneAct.put(qslice);
            }
        }
        underlying.put(StringDecoder._se_v1("").intern(), sceneAct);
    }


    public final void putSceneEntries(JSONObject object) throws JSONException {
        ArrayList<LooperMonitor3.MessageInfo> messageInfoList = sceneHistory.getQueuedMessages();
        JSONArray scene = new JSONArray();
        if (messageInfoList != null && messageInfoList.size() > 0) {
            for (LooperMonitor3.MessageInfo infoWrapper : messageInfoList) {
                // Element order: arg1, arg2, what, when offset, callback name, target name.
                JSONArray pair = new JSONArray();
                pair.put(infoWrapper.arg1);
                pair.put(infoWrapper.arg2);
                pair.put(infoWrapper.what);
                pair.put(infoWrapper.whenOffset);
                pair.put(infoWrapper.callbackName);
                pair.put(infoWrapper.targetName);
                scene.put(pair);
            }
        }
        object.put(StringDecoder._se_v1("").intern(), scene);
    }
}
