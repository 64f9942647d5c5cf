/*
 * Times a nested span by uptime and hands its duration to a SessionSink. enter() starts timing
 * only at depth zero and then increments depth; exit() decrements it and clears all timing state
 * once depth returns to zero. onEvent stops a running timer: it records the elapsed time, counts a
 * session and marks a report pending. flushPending sends that report unless this is the first
 * session and the sink's hook state is LAUNCH. report forwards durations strictly between 0 and
 * MAX_VALID_MS and logs all other values.
 */
package com.tencent.bugly.proguard;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

public class ForegroundTimer {
    /**
     * Exclusive upper bound: an elapsed time of 60000 ms or more is not forwarded.
     */
    public static final long MAX_VALID_MS = 60000;
    public static final String SESSION_TAG = "";
    public static final String STATE_TAG = "";
    public static final String EVENT_TAG = "";
    public long elapsedMs = 0;
    public long startWallTime = 0;
    public final SessionSink callback;
    public long startUptime = 0;
    public boolean pendingReport = false;
    public boolean running = false;
    public int depth = 0;
    public int sessionCount = 0;

    public ForegroundTimer(SessionSink sink) {
        this.callback = sink;
    }

    public final void startTiming() {
        this.running = true;
        // Wall time is only passed along with the report. Elapsed time is measured on the uptime
        // clock, so wall-clock changes do not affect it.
        this.startWallTime = System.currentTimeMillis();
        this.startUptime = SystemClock.uptimeMillis();
        this.elapsedMs = 0;
        this.pendingReport = false;
    }

    public void onEvent(ActivityTracker.ActivityRecord record) {
        if (this.isRunning()) {
            this.stopTiming();
        }
    }

    public final boolean isSessionState(HookState state) {
        // True only for the first stopped session during LAUNCH, which defers that report. A later
        // flushPending after the state changes still sends it, because pendingReport stays set.
        return this.sessionCount == 1 && state == HookState.LAUNCH;
    }

    public void flushPending() {
        if (this.pendingReport && !this.isSessionState(this.callback.getHookState())) {
            this.report();
        }
    }

    public final void stopTiming() {
        // For example, a start at uptime 5000 and a stop at 7500 give 2500 ms.
        this.elapsedMs = SystemClock.uptimeMillis() - this.startUptime;
        this.sessionCount++;
        this.pendingReport = true;
        this.running = false;
        this.callback.updateStage(SessionSink.Stage.STOPPED);
    }

    public boolean isRunning() {
        return this.running;
    }

    public final boolean isTopLevel() {
        return this.depth == 0;
    }

    public void enter() {
        if (this.isTopLevel()) {
            this.startTiming();
        }
        this.depth++;
    }

    public void exit() {
        // Must pair with enter(); only the outermost exit, which brings depth back to zero, resets
        // the timing fields.
        --this.depth;
        if (this.isTopLevel()) {
            this.reset();
        }
    }

    public void report() {
        String m;
        if (this.elapsedMs < MAX_VALID_MS && this.elapsedMs > 0) {
            m = StringDecoder._se_v1("").intern();
            this.callback.reportDuration(m, this.startUptime, this.elapsedMs, this.startWallTime);
        } else {

            // An elapsed time of exactly 0 maps to null, so it is only logged; 75000 ms is logged
            // and also added as an SLA record.
            if (this.elapsedMs >= MAX_VALID_MS) {
                m = StringDecoder._se_v1("").intern();
            } else if (this.elapsedMs < 0) {
                m = StringDecoder._se_v1("").intern();
            } else {
                m = null;
            }

            if (m != null) {
                String string = String.valueOf(this.elapsedMs);
                ReportDispatcher2.getInstance().addSlaRecord(m, string);
            }
            Logger.INSTANCE.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), String.valueOf(this.elapsedMs), StringDecoder._se_v1("").intern());
        }
        // Cleared in both branches, so each stop is reported at most once.
        this.pendingReport = false;
    }

    public final void reset() {
        this.startWallTime = 0;
        this.running = false;
        this.startUptime = 0;
        this.pendingReport = false;
        this.elapsedMs = 0;
    }
}
