/*
 * Collects key/value pairs as strings in pending and hands them to a ConfigWriter as one map. Each
 * put method converts its value to a string. scheduleFlush posts at most one delayed flush at a
 * time to the monitor thread, guarded by the flushing flag. After a successful write, only entries
 * still equal to what was written are removed, so values changed during the write wait for the
 * next flush.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import com.tencent.bugly.common.thread.ThreadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 键值缓存，延迟后批量交给写入器
 */
public class ReportCache implements ReadyCallback {

    public static final long FLUSH_DELAY_MS       = 500L;
    public final        ConfigWriter             flusher;
    public final AtomicBoolean                flushing;
    public ConcurrentHashMap<String, String> pending = null;


    public ReportCache(ConfigWriter writer) {
        this.flushing = new AtomicBoolean(false);
        this.flusher = writer;
    }


    @Override
    public void scheduleFlush() {
        // With nothing pending, no task is posted and the flag stays clear.
        if (pending == null || pending.isEmpty()) {
            return;
        }

        if (flushing.compareAndSet(false, true)) {
            ThreadManager.runInMonitorThread(new Runnable() {
                @Override
                public void run() {
                    flush();
                    // The flag is cleared only after the flush, so calls made during the 500 ms
                    // wait or the write post nothing new.
                    flushing.set(false);
                }
            }, FLUSH_DELAY_MS);
        }
    }

    @Override
    public void putBoolean(String key, boolean value) {
        putEntry(key, Boolean.toString(value));
    }

    @Override
    public void putLong(String key, long value) {
        putEntry(key, Long.toString(value));
    }

    @Override
    public void putList(String key, List<String> value) {
        putEntry(key, StringListCodec.join(value));
    }

    @Override
    public void putJson(String key, JSONObject json) {
        // A null JSON object is stored as an empty string.
        String innerValue = "";
        if (json != null) {
            innerValue = json.toString();
        }
        putEntry(key, innerValue);

    }

    @Override
    public void putDouble(String key, double value) {
        putEntry(key, Double.toString(value));
    }

    @Override
    public void putString(String key, String value) {
        putEntry(key, value);
    }

    @Override
    public void flush() {
        if (pending == null || pending.isEmpty()) {
            return;
        }

        // Snapshot copy, so puts made during the write do not change what is handed over.
        Map<String, String> handed = new HashMap<>(pending);
        // A null writer or a false result leaves every entry in pending for a later flush.
        boolean success = flusher != null && flusher.putAll(handed);
        if (success) {
            for (Map.Entry<String, String> entry : handed.entrySet()) {
                pending.remove(entry.getKey(), entry.getValue());
            }
        }
    }

    public final void putEntry(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (pending == null) {
            // Locks on the flag object so that concurrent first puts create the map only once.
            synchronized (flushing) {
                if (pending == null) {
                    pending = new ConcurrentHashMap<>();
                }
            }
        }

        // Null is stored as an empty string, since ConcurrentHashMap rejects null values.
        if (value == null) {
            pending.put(key, "");
        } else {
            pending.put(key, value);
        }
    }
}
