package com.tencent.bugly.proguard;

import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;

import org.json.JSONObject;

/**
 * 一条待聚合上报的监控记录（如一次网络请求）：params 为记录正文，timestamp 为发生时刻，hasError 为是否出错，
 * foreground 为记录时是否在前台；其余为记录时的用户与进程信息（ExceptionUtils.fillUserMeta 填写）
 */
public class ReportData2 {
    public JSONObject params = null;
    public long timestamp = 0L;
    public boolean hasError = false;
    public String detail = "";
    public boolean foreground = LifecycleCallback.INSTANCE.isCurrentForeground();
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
