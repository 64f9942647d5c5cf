package com.tencent.rmonitor.base.meta;

import org.json.JSONObject;

/**
 * 交给卡顿回调的上报内容与线程
 */
public class LooperMeta {
    public final JSONObject params;
    public final long threadId;
    public final String threadName;

    public LooperMeta(JSONObject params, long threadId, String threadName) {
        this.params = params;
        this.threadId = threadId;
        this.threadName = threadName;
    }
}
