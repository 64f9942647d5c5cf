package com.tencent.bugly.proguard;

import android.os.SystemClock;

/**
 * EventRecorder 记下的一段事件：所属者、名称、父事件，开始与结束时间（uptime 毫秒，未结束时结束为 0）
 */
public class EventRecord {
    public final String ownerName;
    public final String name;
    public final EventRecord parent;
    public final long startTime;
    public long endTime;

    public EventRecord(String ownerName, String name, EventRecord parent) {
        this(ownerName, name, parent, SystemClock.uptimeMillis(), 0L);
    }

    public EventRecord(String ownerName, String name, EventRecord parent, long startTime, long endTime) {
        this.ownerName = ownerName;
        this.name = name;
        this.parent = parent;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isFinished() {
        return endTime > 0;
    }

    public void finish() {
        if (endTime == 0) {
            endTime = SystemClock.uptimeMillis();
        }
    }
}
