package com.tencent.bugly.proguard;

import org.json.JSONObject;

/**
 * ReportDispatcher2 待发的一条事件：发前先整理（prepare），可略过的事件在开关打开时不发
 */
public interface ReportEvent {
    void prepare();

    boolean isSkippable();

    JSONObject toJson();
}
