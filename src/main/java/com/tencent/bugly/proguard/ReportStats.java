package com.tencent.bugly.proguard;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电量监控一次进程内的累计：样本、平均电流与电量、前台与总时长，以及上报带的进程与会话信息
 */
public class ReportStats {
    public String appVersion = "";
    public String processSessionId = "";
    public String sessionId = "";
    public String processName = "";
    public int intervalMinutes;
    public int sampleCount;
    public String extraInfo;
    public JSONObject appInfo;
    public final JSONArray samples = new JSONArray();
    public long totalDuration;
    public long foregroundDuration;
    public float averageCurrent;
    public float averageLevel;
}
