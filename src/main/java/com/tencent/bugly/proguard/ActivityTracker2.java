/*
 * Keeps a generated value in SharedPreferences and passes it to registered listeners whenever it
 * is set or seen to change. Enabling registers the tracker for activity lifecycle events,
 * publishes the stored value, and schedules MonitorTask, which re-reads the value each interval
 * and reschedules itself. Pauses record a timestamp and the activity class name on the monitor
 * thread. A resume, or the single reportIfDue run, whose gap from a stored timestamp exceeds the
 * interval creates a fresh value and notifies listeners. Call setInterval before setEnabled,
 * because the first schedule uses the interval at that moment.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker2 implements IActivityStateCallback {
    public static final String KEY_ACTIVITY_NAME = "";
    public static final String KEY_CURRENT = "";
    public static final String KEY_LAST_VALUE = "";
    public static final String KEY_REPORT_TIME = "";
    /**
     * Exclusive upper bound for setInterval: one day in milliseconds (24 × 60 × 60 × 1000).
     */
    public static final long ONE_DAY_MS = 86400000;
    /**
     * A 30-second default used by the resume check, reportIfDue and the MonitorTask period until
     * setInterval changes it.
     */
    public static final long DEFAULT_INTERVAL_MS = 30000;
    public static final String KEY_STAMP = "";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile ActivityTracker2 instance = null;
    public static final String KEY_VALUE = "";
    public long interval = DEFAULT_INTERVAL_MS;
    public List<ValueListener> listeners = new ArrayList<>();
    public boolean enabled = false;
    public boolean started = false;
    /**
     * Last value published by setEnabled or MonitorTask; MonitorTask compares the stored value
     * against it to detect a change.
     */
    public String currentValue = "";
    public MonitorTask task = new MonitorTask();
    public final SharedPreferences prefs = SharedPrefsManager.getInstance().getSharedPreferences(SdkInfoRecorder.getContext(), H9b2be54f._se_v1("").intern(), true);

    public interface ValueListener {
        void onValueChanged(String value, boolean resumed);
    }

    public ActivityTracker2() {
        Logger logger = Logger.INSTANCE;
        logger.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
    }

    public static ActivityTracker2 getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker2.class) {
                if (instance == null) {
                    instance = new ActivityTracker2();
                }
            }
        }
        return instance;
    }

    /**
     * Saves the new value with apply, so the in-memory prefs change at once and the disk write
     * happens later, then returns it; currentValue is not touched here.
     */
    public final String createAndStoreValue() {
        String generatedValue = SessionIdHelper.generateUuidMd5();
        this.prefs.edit().putString(H9b2be54f._se_v1("").intern(), generatedValue).apply();
        return generatedValue;
    }

    public void setInterval(long interval) {
        // Values outside 1 to 86,399,999 ms are ignored without notice: 0, negatives and exactly
        // ONE_DAY_MS keep the old interval.
        if (interval > 0 && interval < ONE_DAY_MS) {
            this.interval = interval;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Order matters: register, load currentValue, notify with resumed false, then schedule
        // MonitorTask one interval later, so its first check already has a baseline to compare
        // against.
        if (this.enabled) {
            LifecycleCallback.register(this);
            currentValue = readStoredValue();
            notifyListeners(currentValue, false);
            ThreadManager.runInMonitorThread(this.task, interval);
            return;
        }
        // Disabling unregisters and cancels the pending MonitorTask; listeners and currentValue
        // are kept.
        LifecycleCallback.unRegister(this);
        ThreadManager.cancelFromMonitorThread(this.task);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String readStoredValue() {
        return this.prefs.getString(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
    }

    public void addListener(ValueListener valueListener) {
        // Duplicates, judged by equals, are skipped, so each listener is called once per
        // notification.
        if (!this.listeners.contains(valueListener)) {
            this.listeners.add(valueListener);
        }
    }

    // Runs once after enabling: renews the value when the last pause is older than the interval.
    public void reportIfDue() {
        // started is set before the time check, so this body runs at most once per instance, even
        // when no renewal is due.
        if (this.enabled && !this.started) {
            this.started = true;
            String reportTimeKey = H9b2be54f._se_v1("").intern();
            long lastTime = this.prefs.getLong(reportTimeKey, 0L);
            long currentTimeMillis = System.currentTimeMillis();
            // With the 30,000 ms default, a stored 1,000 and a current 40,000 give a gap of
            // 39,000, which is over the interval, so a new value is made. A gap of exactly 30,000
            // returns. A missing key reads 0, so it counts as due; a negative stored time never
            // does.
            if (lastTime < 0 || currentTimeMillis - lastTime <= interval) {
                return;
            }
            String createAndStoreValue = createAndStoreValue();
            notifyListeners(createAndStoreValue, false);
            // Writing now as the report time makes the next check measure from this renewal.
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putLong(reportTimeKey, currentTimeMillis);
            edit.putString(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            edit.apply();
            Logger logger = Logger.INSTANCE;
            logger.i(H9b2be54f._se_v1("").intern(), new StringBuilder(H9b2be54f._se_v1("").intern()).append(createAndStoreValue).append(H9b2be54f._se_v1("").intern()).append(interval).append(H9b2be54f._se_v1("").intern()).append(currentTimeMillis).append(H9b2be54f._se_v1("").intern()).append(lastTime).append(H9b2be54f._se_v1("").intern()).toString());
        }
    }

    /**
     * Listeners run synchronously on the calling thread. That is the monitor thread for
     * MonitorTask and onResume, and the caller's own thread for setEnabled and reportIfDue.
     */
    public final void notifyListeners(String value, boolean resumed) {
        for (ValueListener valueListener : this.listeners) {
            valueListener.onValueChanged(value, resumed);
        }
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onPostCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Posted with zero delay so that the preference reads and any listener calls run on the
        // monitor thread, not the caller's.
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                long lastTime = ActivityTracker2.this.prefs.getLong(H9b2be54f._se_v1("").intern(), 0L);
                String lastActivity = ActivityTracker2.this.prefs.getString(H9b2be54f._se_v1("").intern(), "");
                long currentTimeMillis = System.currentTimeMillis();
                // Same rule as reportIfDue, but listeners get resumed true and this runnable
                // writes no timestamp.
                if (lastTime >= 0 && currentTimeMillis - lastTime > ActivityTracker2.this.interval) {
                    String createAndStoreValue = ActivityTracker2.this.createAndStoreValue();
                    ActivityTracker2.this.notifyListeners(createAndStoreValue, true);
                    Logger logger = Logger.INSTANCE;
                    logger.i(H9b2be54f._se_v1("").intern(), new StringBuilder(H9b2be54f._se_v1("").intern()).append(createAndStoreValue).append(H9b2be54f._se_v1("").intern()).append(ActivityTracker2.this.interval).append(H9b2be54f._se_v1("").intern()).append(currentTimeMillis).append(H9b2be54f._se_v1("").intern()).append(lastTime).append(H9b2be54f._se_v1("").intern()).append(lastActivity).toString());
                }
            }
        }, 0L);
    }

    @Override
    public void onPause(final Activity activity) {
        // The class name is read on the thread that delivers onPause, so the runnable keeps only a
        // String, not the Activity.
        final String name = activity.getClass().getName();
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor edit = ActivityTracker2.this.prefs.edit();
                // apply updates the in-memory prefs immediately, so later reads through this same
                // prefs object see the new time and name.
                edit.putLong(H9b2be54f._se_v1("").intern(), System.currentTimeMillis());
                edit.putString(H9b2be54f._se_v1("").intern(), name);
                edit.apply();
            }
        }, 0L);
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    // Periodically re-reads the stored value and notifies listeners when it changed.
    public class MonitorTask implements Runnable {
        public MonitorTask() {
        }

        @Override
        public void run() {
            String readStoredValue = ActivityTracker2.this.readStoredValue();
            // Notifies only on a real change, then stores the new value as the baseline for the
            // next run.
            if (!ActivityTracker2.this.currentValue.equals(readStoredValue)) {
                ActivityTracker2.this.notifyListeners(readStoredValue, false);
                ActivityTracker2.this.currentValue = readStoredValue;
            }
            // Reschedules using the interval read now, so a setInterval call takes effect from the
            // next period.
            ThreadManager.runInMonitorThread(this, ActivityTracker2.this.interval);
        }
    }
}
