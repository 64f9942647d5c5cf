package com.tencent.bugly.proguard;

import org.json.JSONObject;

/**
 * 一条待聚合上报的监控记录：record 为记录正文，foreground 为记录时是否在前台；其余为记录时的用户与进程信息
 */
public class ReportData2 {
    public JSONObject record = null;
    public boolean foreground = false;
    public String uin = "";
    public String processName = "";
    public String sessionId = "";
    public String processSessionId = "";
    public String scene = "";
    public String appVersion = "";
    public String appVersionMode = "";
    public String buildNumber = "";
    public String sdkVersion = "";
    public String deviceId = "";
}
