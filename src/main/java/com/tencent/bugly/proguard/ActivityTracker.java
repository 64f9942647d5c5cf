/*
 * Measures how long an activity's window takes to finish a frame, once after it starts and again
 * after each stop, keeping one ActivityRecord per activity in a map. onActivityStart stamps the
 * start time, and onActivityStop stamps the stop time, arms the record's flags and attaches a
 * ViewListener to the decor view's tree observer. The listener closes the measurement on the next
 * focus gain, or one second after the next draw, through finishFrame, which writes the cost into
 * the record and passes it to the RecordReporter. onActivityDestroyed and clearRecords detach
 * listeners and drop records.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ActivityTracker {

    public static final String TAG = "";
    /**
     * Keyed by activity.hashCode(), so getRecord, getOrCreateRecord and removeRecord must all
     * build the key the same way to find the same entry.
     */
    public final HashMap<Integer, ActivityRecord> records = new HashMap<>(10);
    /**
     * May be null, in which case reportRecord drops finished records without reporting them.
     */
    public final RecordReporter listener;

    public ActivityTracker(RecordReporter recordReporter) {
        this.listener = recordReporter;
    }

    public ActivityRecord getRecord(Activity activity) {
        return this.records.get(Integer.valueOf(activity.hashCode()));
    }

    public void clearRecords() {
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // The loop and the clear are posted through ThreadManager.runInMainThread with no delay
        // rather than run in the caller.
        ThreadManager.runInMainThread(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                for (ActivityRecord activityRecord : ActivityTracker.this.records.values()) {
                    Activity activity = activityRecord.activityRef.get();
                    // The weak referent may already be collected; its listeners are then not
                    // removed, but the record is still dropped by the clear below.
                    if (activity != null) {
                        ActivityTracker.this.unregisterListeners(activity, activityRecord);
                    }
                }
                ActivityTracker.this.records.clear();
                Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
        }, 0);
    }

    public final void registerListeners(Activity activity, ActivityRecord activityRecord) {
        // This guard keeps a repeated stop from attaching a second listener; the same listener
        // stays attached until unregisterListeners nulls this field.
        if (activityRecord.listener == null) {
            try {
                activityRecord.listener = new ViewListener(activityRecord);
                View decorView = activity.getWindow().getDecorView();
                // One object takes both callbacks, so either a focus gain or a draw can lead to
                // finishFrame for this record.
                decorView.getViewTreeObserver().addOnWindowFocusChangeListener(activityRecord.listener);
                decorView.getViewTreeObserver().addOnDrawListener(activityRecord.listener);
            } catch (Throwable th) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), th);
            }
        }
    }

    public static class ActivityRecord {
        /**
         * Held weakly so that an entry left in the map does not keep the activity alive.
         */
        public final WeakReference<Activity> activityRef;
        public final String activityName;
        /**
         * isDrawing lets onDraw schedule the delayed run, and isFocused lets finishFrame record a
         * frame; markPaused sets both.
         */
        public boolean isDrawing = false;
        public boolean isFirstFrame = true;
        public boolean isFocused = false;
        public ViewListener listener = null;
        public int frameCount = 0;
        public long startTime = 0;
        public long stopTime = 0;
        public long firstFrameCost = 0;
        public long totalCost = 0;

        public ActivityRecord(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activityName = activity.getClass().getName();
        }

        public void markPaused() {
            this.stopTime = SystemClock.uptimeMillis();
            this.isFocused = true;
            this.isDrawing = true;
        }

        // The first frame is measured from startTime, later frames from stopTime.
        public void recordFrame(long j) {
            // Clearing isFocused makes any further finishFrame a no-op until markPaused arms it
            // again, so the focus path and the delayed run record one frame at most.
            this.isFocused = false;
            this.isDrawing = false;
            if (this.isFirstFrame) {
                this.isFirstFrame = false;
                long j2 = this.startTime;
                // A zero startTime means onActivityStart never stamped this record, so no
                // first-frame cost is stored.
                if (j2 != 0) {
                    // For example, startTime 1000 and j 1350 give firstFrameCost 350.
                    this.firstFrameCost = j - j2;
                    return;
                }
                return;
            }
            long j3 = this.stopTime;
            // For example, stopTime 5000 and j 5200 raise frameCount by one and totalCost by 200.
            if (j3 != 0) {
                this.frameCount++;
                this.totalCost += j - j3;
            }
        }

        @Override
        public String toString() {
            return new StringBuilder(StringDecoder._se_v1("").intern()).append(this.activityName).append(StringDecoder._se_v1("").intern()).append(this.firstFrameCost).append(StringDecoder._se_v1("").intern()).append(this.frameCount).append(StringDecoder._se_v1("").intern()).append(this.totalCost).append(StringDecoder._se_v1("").intern()).toString();
        }
    }

    public final void reportRecord(ActivityRecord activityRecord) {
        // Runs on whatever thread calls finishFrame, which is either the focus callback or the
        // delayed run.
        RecordReporter recordReporter = this.listener;
        if (recordReporter != null) {
            recordReporter.report(activityRecord);
        }
    }

    public class ViewListener implements ViewTreeObserver.OnWindowFocusChangeListener, ViewTreeObserver.OnDrawListener, Runnable {
        /**
         * Equals the literal delay passed in onDraw.
         */
        public static final long DELAY_MS = 1000;
        public final ActivityRecord record;
        public long lastDrawTime = 0;
        public long lastFocusTime = 0;

        public ViewListener(ActivityRecord activityRecord) {
            this.record = activityRecord;
        }

        @Override
        public void onWindowFocusChanged(boolean z) {
            // Focus loss (z false) is ignored, as is any focus gain when the record is not armed.
            if (z && this.record.isFocused) {
                log(StringDecoder._se_v1("").intern());
                this.lastFocusTime = SystemClock.uptimeMillis();
                finishFrame();
                // The measurement is already closed, so the delayed fallback scheduled by onDraw
                // is cancelled.
                ThreadManager.cancelFromMainThread(this);
            }
        }

        @Override
        public void onDraw() {
            ActivityRecord activityRecord = this.record;
            if (activityRecord.isDrawing) {
                log(StringDecoder._se_v1("").intern());
                // Clearing the flag means only the first draw after markPaused schedules the
                // fallback run.
                this.record.isDrawing = false;
                this.lastDrawTime = SystemClock.uptimeMillis();
                // If focus arrives first, onWindowFocusChanged cancels this run; otherwise run
                // closes the frame one second after the draw.
                ThreadManager.runInMainThread(this, 1000);
            }
        }

        public final void log(String str) {
            if (Logger.debug) {
                Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), str + StringDecoder._se_v1("").intern() + this.record.activityRef.get());
            }
        }

        @Override
        public void run() {
            log(StringDecoder._se_v1("").intern());
            finishFrame();
        }

        // Uses the focus time, else the draw time, else the current time.
        public final void finishFrame() {
            // Both the focus path and the delayed run reach here, and the first one to call
            // recordFrame clears isFocused.
            if (this.record.isFocused) {
                long j = this.lastFocusTime;
                if (j == 0) {
                    j = this.lastDrawTime;
                }
                if (j == 0) {
                    j = SystemClock.uptimeMillis();
                }
                this.record.recordFrame(j);
                ActivityTracker activityTracker = ActivityTracker.this;
                activityTracker.reportRecord(this.record);
            }
        }
    }

    public interface RecordReporter {
        void report(ActivityRecord activityRecord);
    }

    /**
     * Returns the existing record unchanged, so its timestamps and listener survive a restart of
     * the same activity.
     */
    public final ActivityRecord getOrCreateRecord(Activity activity) {
        int hashCode = activity.hashCode();
        ActivityRecord activityRecord = this.records.get(Integer.valueOf(hashCode));
        if (activityRecord != null) {
            return activityRecord;
        }
        ActivityRecord activityRecord2 = new ActivityRecord(activity);
        this.records.put(Integer.valueOf(hashCode), activityRecord2);
        return activityRecord2;
    }

    public final void unregisterListeners(Activity activity, ActivityRecord activityRecord) {
        if (activityRecord.listener != null) {
            try {
                ViewListener viewListener = activityRecord.listener;
                // The field is cleared before removal, so even if the removal throws, a later
                // registerListeners call can attach a fresh listener.
                activityRecord.listener = null;
                View decorView = activity.getWindow().getDecorView();
                decorView.getViewTreeObserver().removeOnWindowFocusChangeListener(viewListener);
                decorView.getViewTreeObserver().removeOnDrawListener(viewListener);
            } catch (Throwable th) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), th);
            }
        }
    }

    public void onActivityStart(Activity activity) {
        ActivityRecord orCreateRecord = getOrCreateRecord(activity);
        orCreateRecord.startTime = SystemClock.uptimeMillis();
        // Resetting isFirstFrame makes the next recordFrame compute firstFrameCost against this
        // new start time.
        orCreateRecord.isFirstFrame = true;
    }

    public void onActivityStop(Activity activity) {
        final ActivityRecord record = getRecord(activity);
        // An activity never passed to onActivityStart has no record, and stopping it does nothing.
        if (record != null) {
            record.markPaused();
            registerListeners(activity, record);
        }
    }

    public void onActivityDestroyed(Activity activity) {
        // The record is removed from the map first and its listeners are detached only if it
        // existed.
        final ActivityRecord removeRecord = removeRecord(activity);
        if (removeRecord != null) {
            unregisterListeners(activity, removeRecord);
        }
    }

    public ActivityRecord removeRecord(Activity activity) {
        return this.records.remove(Integer.valueOf(activity.hashCode()));
    }
}
