/*
 * Extends a StackRecord with an alarm's listener, pending intent, trigger time, cancel flag and
 * retry count. Its JSON form is the parent's JSON plus the retry count.
 */
package com.tencent.bugly.proguard;

import android.app.AlarmManager;
import android.app.PendingIntent;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

/**
 * 闹钟任务
 */
public final class AlarmTask extends StackRecord {

    public static final String EMPTY = "";

    public AlarmManager.OnAlarmListener alarmListener;
    public boolean cancelled = false;
    public int     retryCount;
    public long    triggerTime;
    public PendingIntent alarmIntent;

    @Override
    public JSONObject toJson(long timestamp) {
        JSONObject json = super.toJson(timestamp);
        // A failed put is only logged, and the parent's JSON is still returned, without the count.
        try {
            json.put(StringDecoder._se_v1("").intern(), retryCount);
        } catch (Throwable throwable) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), throwable);
        }
        return json;
    }
}
