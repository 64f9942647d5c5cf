package com.tencent.bugly.proguard;

import org.json.JSONObject;

/**
 * 一项可按 key 查找、可转成 JSON 的上报条目
 */
public interface ReportItem {
    String getKey();

    JSONObject toJson();
}
