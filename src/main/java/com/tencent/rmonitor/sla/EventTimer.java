/*
 * Measures the time from the first markStart call to a single report, then on the monitor thread
 * builds an event and hands it to the shared asynchronous reporter, but only when sampling allows
 * it. A startTime of zero means "not started", and the reported flag makes sure only the first
 * reportOnce call produces an event.
 */
package com.tencent.rmonitor.sla;

import android.os.Debug;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.proguard.SampleController;
import com.tencent.rmonitor.common.logger.Logger;

public class EventTimer {

    public static final String TAG = "";

    /**
     * Costs at or above this value make computeDebugFlag return 1.
     */
    public static final long MAX_COST_MS = 80L;

    /**
     * Zero means markStart has not run; markStart writes it only once, so later calls keep the
     * first timestamp.
     */
    public long startTime = 0;
    public boolean reported = false;

    // Returns 1 for a missing event, an attached debugger, a cost of at least MAX_COST_MS or a zero result.
    public int computeDebugFlag(AttaEvent event) {

        if (event == null || Debug.isDebuggerConnected()
                || event.getEventCost() >= MAX_COST_MS
                || event.getEventResult() == 0) {
            return 1;
        }
        return 0;
    }

    public void markStart() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns false only when the timer was never started. It returns true both for the first
     * report and for repeated calls, but only the first call reaches reportResult. SlaScheduler
     * stores this return value as its flushed flag.
     */
    public boolean reportOnce(final int eventResult) {
        if (startTime == 0) {
            Logger.INSTANCE.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }

        if (reported) {
            return true;
        }

        reported = true;
        reportResult(eventResult);
        return true;
    }

    public void reportResult(final int result) {
        Runnable reportTask = new Runnable() {
            @Override
            public void run() {
                String eventName = StringDecoder._se_v1("").intern();
                boolean shouldSample = SampleController.SingletonHolder.getInstance().shouldSample(eventName);
                if (shouldSample) {
                    long now = System.currentTimeMillis();

                    AttaEvent attaEvent = new AttaEvent(eventName);
                    attaEvent.setEventTime(startTime);
                    // The cost is the absolute difference, cast to int. For example, a start at
                    // 1000 and now at 1250 gives 250, and a clock that moved backwards still
                    // yields a positive cost.
                    attaEvent.setEventCost((int) Math.abs(now - attaEvent.getEventTime()));
                    attaEvent.setEventResult(result);
                    // This must run after the cost and result are set, because computeDebugFlag
                    // reads both. A cost of 250 is at least 80, so the flag is 1.
                    attaEvent.setDebug(computeDebugFlag(attaEvent));

                    reportEvent(attaEvent);
                }

                Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                        new StringBuilder(StringDecoder._se_v1("").intern()).append(shouldSample).toString());
            }
        };

        // The task runs inline when already on the monitor thread; otherwise it is posted there
        // with zero delay.
        if (ThreadManager.inMonitorThread()) {
            reportTask.run();
        } else {
            ThreadManager.runInMonitorThread(reportTask, 0);
        }

    }

    public void reportEvent(AttaEvent attaeEvent) {
        AttaEventReporter.Companion.getInstance().reportAsync(attaeEvent, true);
    }

}
