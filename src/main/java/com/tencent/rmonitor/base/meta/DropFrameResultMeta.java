package com.tencent.rmonitor.base.meta;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个场景的掉帧统计：总时长、前后台切换时长、长时任务时长，以及各个帧率档位下的刷新次数与耗时
 */
public class DropFrameResultMeta {
    public long totalDuration;
    public long suspendDuration;
    public long hitchesDuration;
    public long[] refreshCount;
    public long[] refreshDuration;

    /** 档位：一帧跨过的帧间隔数（0 为按时），最后一档收其余 */
    public static final int REFRESH_BUCKETS = 60;

    public String scene;
    public long timeStamp;
    public JSONObject userCustom;

    public DropFrameResultMeta() {
        refreshCount = new long[REFRESH_BUCKETS];
        refreshDuration = new long[REFRESH_BUCKETS];
    }

    public void reset() {
        totalDuration = 0;
        suspendDuration = 0;
        hitchesDuration = 0;
        refreshCount = new long[REFRESH_BUCKETS];
        refreshDuration = new long[REFRESH_BUCKETS];
        scene = null;
        timeStamp = 0;
        userCustom = null;
    }

    public void copyFrom(DropFrameResultMeta other) {
        totalDuration = other.totalDuration;
        suspendDuration = other.suspendDuration;
        hitchesDuration = other.hitchesDuration;
        refreshCount = other.refreshCount.clone();
        refreshDuration = other.refreshDuration.clone();
        scene = other.scene;
        timeStamp = other.timeStamp;
        userCustom = other.userCustom;
    }

    /** 同一场景的下一段统计累加进来 */
    public void merge(DropFrameResultMeta other) {
        totalDuration += other.totalDuration;
        suspendDuration += other.suspendDuration;
        hitchesDuration += other.hitchesDuration;
        for (int i = 0; i < refreshCount.length && i < other.refreshCount.length; i++) {
            refreshCount[i] += other.refreshCount[i];
            refreshDuration[i] += other.refreshDuration[i];
        }
        if (other.userCustom != null) {
            userCustom = other.userCustom;
        }
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("scene", scene);
            json.put("time_stamp", timeStamp);
            json.put("total_duration", totalDuration);
            json.put("suspend_duration", suspendDuration);
            json.put("hitches_duration", hitchesDuration);
            JSONArray counts = new JSONArray();
            JSONArray durations = new JSONArray();
            for (int i = 0; i < refreshCount.length; i++) {
                counts.put(refreshCount[i]);
                durations.put(refreshDuration[i]);
            }
            json.put("refresh_count", counts);
            json.put("refresh_duration", durations);
            if (userCustom != null) {
                json.put("user_custom", userCustom);
            }
        } catch (JSONException e) {
            Logger.INSTANCE.exception("RMonitor_DropFrame", e);
        }
        return json;
    }

    public void dump() {
        Logger.INSTANCE.v("RMonitor_DropFrame", toJSONObject().toString());
    }
}
