package com.tencent.bugly.proguard;

/**
 * SLA 事件上报：事件名、结果、错误码、耗时
 */
public interface EventReporter {
    void reportEvent(String tag, int eventResult, int errorCode, long eventCost);
}
