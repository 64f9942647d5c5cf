package com.tencent.bugly.proguard;

import android.os.IBinder;

/**
 * 唤醒锁持有记录：申请时记下（同一把锁只记一次），释放时结束并转入历史
 */
public class FrameTracker extends IntervalTracker {

    public FrameTracker(long timeoutMs, long minCount, long threshold) {
        super(timeoutMs, minCount, threshold);
    }

    public void onBinderRequest(ConnectionInfo info) {
        for (StackRecord record : recentRecords) {
            if (((ConnectionInfo) record).binder == info.binder) {
                return;
            }
        }
        addRecord(info);
    }

    public void onBinderDied(IBinder binder) {
        for (StackRecord record : recentRecords) {
            if (((ConnectionInfo) record).binder == binder) {
                finishRecord(this, record);
                return;
            }
        }
    }

    // 结束一条记录：记下结束时间，合上它的区间，从进行中转入历史
    public static void finishRecord(IntervalTracker tracker, StackRecord record) {
        record.endTime = System.currentTimeMillis();
        for (Interval interval : tracker.intervals) {
            if (interval.start == record.startTime && interval.end == 0L) {
                interval.end = record.endTime;
            }
        }
        tracker.recentRecords.remove(record);
        tracker.historyRecords.add(record);
    }
}
