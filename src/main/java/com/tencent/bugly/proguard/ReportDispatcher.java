/*
 * Keeps the ReportItem entries that monitors register and serializes them to a JSONArray on
 * request. When an item whose key is in watchedKeys is registered, it schedules a delayed flush on
 * the monitor thread's looper. The flush runs after 10 seconds and calls, through reflection, a
 * no-argument static method of CrashReport looked up by a decoded name. hasWatchedKey checks the
 * registered items, not watchedKeys, for a matching key.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

public class ReportDispatcher {

    public static final String EMPTY = "";
    public static final long flushDelayMs = 10000L;

    public static ReportDispatcher instance;
    /**
     * Because this set is copy-on-write, the loops in toJsonArray and hasWatchedKey iterate over a
     * snapshot while items are added or removed.
     */
    public final Set<ReportItem> listeners = new CopyOnWriteArraySet<>();
    /**
     * watch must run before register for a key to trigger a flush, because registering first never
     * schedules one later.
     */
    public final Set<String> watchedKeys = new HashSet<>();
    public DelayedFlushHandler flushHandler = null;
    public Looper looper = ThreadManager.getMonitorThreadLooper();

    public static ReportDispatcher getInstance() {
        if (instance == null) {
            synchronized (ReportDispatcher.class) {
                if (instance == null) {
                    instance = new ReportDispatcher();
                }
            }
        }
        return instance;
    }

    public void unregister(ReportItem report) {
        this.listeners.remove(report);
    }

    public void watch(String key) {
        this.watchedKeys.add(key);
    }

    public JSONArray toJsonArray() {
        JSONArray arr = new JSONArray();
        Set<ReportItem> items = this.listeners;
        for (ReportItem item : items) {
            if (item == null) continue;
            arr.put(item.toJson());
        }
        return arr;
    }

    public void register(ReportItem report) {
        if (report == null) return;
        this.listeners.add(report);
        String key = report.getKey();
        if (this.watchedKeys.contains(key)) {
            this.scheduleFlush();
        }
    }

    public boolean hasWatchedKey(String target) {
        Set<ReportItem> items = this.listeners;
        for (ReportItem item : items) {
            if (item == null) continue;
            // equals is called on target, so target must not be null.
            boolean match = target.equals(item.getKey());
            if (match) return true;
        }
        return false;
    }

    /**
     * The handler is created lazily on first use. The hasMessages check keeps at most one flush
     * pending, so several registrations within 10 s lead to a single flush 10 s after the first.
     */
    public final void scheduleFlush() {
        if (this.flushHandler == null) {
            this.flushHandler = new DelayedFlushHandler(this.looper);
        }
        if (!this.flushHandler.hasMessages(DelayedFlushHandler.MSG_FLUSH)) {
            this.flushHandler.sendEmptyMessageDelayed(DelayedFlushHandler.MSG_FLUSH, flushDelayMs);
        }
    }

    public static class DelayedFlushHandler extends Handler {

        public static final int MSG_FLUSH = 1;

        public DelayedFlushHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            String methodName = StringDecoder._se_v1("").intern();
            // Messages other than MSG_FLUSH are ignored. Any reflection failure below, including a
            // missing method, is swallowed.
            if (msg.what != MSG_FLUSH) return;
            try {
                String tag = StringDecoder._se_v1("").intern();
                Logger.INSTANCE.i(tag, methodName);
                // Calls a non-public static method of CrashReport through reflection.
                Method method = CrashReport.class.getDeclaredMethod(methodName, new Class[0]);
                method.setAccessible(true);
                method.invoke(null, new Object[0]);
            }
            catch (Throwable ignored) {
            }
        }
    }
}
