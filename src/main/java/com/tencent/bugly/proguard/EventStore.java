package com.tencent.bugly.proguard;

import android.app.PendingIntent;

/**
 * 定位更新请求记录：按回调 hash 或 PendingIntent 记下请求（同一接收方只记一次），移除时结束并转入历史
 */
public class EventStore extends IntervalTracker {

    public EventStore(long timeoutMs, long minCount, long threshold) {
        super(timeoutMs, minCount, threshold);
    }

    public final bb find(int code, PendingIntent intent) {
        for (StackRecord record : recentRecords) {
            bb request = (bb) record;
            if ((request.k != 0 && request.k == code) || (request.j != null && request.j == intent)) {
                return request;
            }
        }
        return null;
    }

    public void record(bb request) {
        if (find(request.k, request.j) == null) {
            addRecord(request);
        }
    }

    public void onIntentResult(int code, PendingIntent intent) {
        bb request = find(code, intent);
        if (request != null) {
            FrameTracker.finishRecord(this, request);
        }
    }
}
