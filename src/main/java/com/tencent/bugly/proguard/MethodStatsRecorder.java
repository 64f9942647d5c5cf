package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 进程状态统计：唤醒锁/定位/闹钟次数、前后台时长，以及页面退出记录
 */
public class MethodStatsRecorder {
    public String processName;
    public String versionName;
    public String packageName;
    public String appId;
    public String tag;
    public JSONObject extraInfo;

    public long startTime;
    public long endTime;
    public long elapsedTime;

    public int crashCount;
    public int launchCount;
    public int anrCount;
    public int reportCount;
    public int errorCount;

    public final JSONArray activityStops = new JSONArray();

    public synchronized void recordActivityStop(String activityName, String lastName, long time) {
        try {
            JSONObject stop = new JSONObject();
            stop.put(H9b2be54f._se_v1("").intern(), activityName);
            stop.put(H9b2be54f._se_v1("").intern(), lastName);
            stop.put(H9b2be54f._se_v1("").intern(), time);
            activityStops.put(stop);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(H9b2be54f._se_v1("").intern(), t);
        }
    }

    public synchronized JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(H9b2be54f._se_v1("").intern(), activityStops);
            json.put(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
        } catch (Throwable t) {
            Logger.INSTANCE.exception(H9b2be54f._se_v1("").intern(), t);
        }
        return json;
    }
}
