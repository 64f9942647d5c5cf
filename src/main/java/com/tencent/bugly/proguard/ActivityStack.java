package com.tencent.bugly.proguard;

import android.app.Activity;

import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;

import java.util.ArrayList;

/**
 * 前台页面记录：页面 resume 时入栈，pause 时记下停留时长；keepAll 为 false 时只留最近的若干条
 */
public class ActivityStack implements IActivityStateCallback {
    public static final int MAX_ENTRIES = 10;

    public final boolean keepAll;
    public final ArrayList<ActivityEntry> entries = new ArrayList<>();

    public static class ActivityEntry {
        public String name;
        public long startTime;
        public long duration;
    }

    public ActivityStack(boolean keepAll) {
        this.keepAll = keepAll;
    }

    public void start() {
        LifecycleCallback.register(this);
    }

    public synchronized void refresh() {
        while (!keepAll && entries.size() > MAX_ENTRIES) {
            entries.remove(0);
        }
    }

    public synchronized ActivityEntry peek() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }

    @Override
    public synchronized void onResume(Activity activity) {
        ActivityEntry entry = new ActivityEntry();
        entry.name = activity.getLocalClassName();
        entry.startTime = System.currentTimeMillis();
        entries.add(entry);
    }

    @Override
    public synchronized void onPause(Activity activity) {
        ActivityEntry entry = peek();
        if (entry != null && entry.duration == 0L) {
            entry.duration = System.currentTimeMillis() - entry.startTime;
        }
    }
}
