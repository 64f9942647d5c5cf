/*
 * Base for a thread lag monitor that samples runs of the monitored thread and reports long ones.
 * setStackProvider must be called before start(). start() hands the monitored thread, the lag
 * settings and this object, as callback, to the provider. Each run is bracketed by beginDetection
 * and endDetection, and detection happens only while resumed and for a random sample. The
 * provider's results come back through onAfterStack, which reports those longer than the
 * threshold.
 */
package com.tencent.bugly.proguard;

import android.os.Debug;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.looper.LooperReport;
import com.tencent.rmonitor.looper.MonitorInfo;
import com.tencent.rmonitor.looper.listener.IMonitorCallback;
import com.tencent.rmonitor.looper.provider.LooperStackProvider;

public abstract class pa implements IMonitorCallback {
    static final String TAG = "";
    private LooperStackProvider stackProvider = null;
    /**
     * Starts false, so nothing is detected until resume() is called.
     */
    private boolean isResume = false;
    /**
     * Set by beginDetection and cleared by endDetection, so an end is dispatched only for a run
     * whose start was dispatched.
     */
    private boolean isDetecting = false;
    private final qa lagParam;

    public abstract Thread getMonitoredThread();

    public pa(qa lagParam) {
        this.lagParam = lagParam;
    }

    public String getMonitoredThreadName() {
        Thread monitoredThread = getMonitoredThread();
        return monitoredThread != null ? monitoredThread.getName() : "";
    }

    public void pause() {
        this.isResume = false;
    }

    public void resume() {
        this.isResume = true;
    }

    public boolean isResume() {
        return this.isResume;
    }

    public void start() {
        Thread monitoredThread = getMonitoredThread();
        LooperStackProvider looperStackProvider = this.stackProvider;
        if (looperStackProvider != null && monitoredThread != null) {
            looperStackProvider.prepare(monitoredThread, this.lagParam, this);
        }
    }

    public void stop() {
        LooperStackProvider looperStackProvider = this.stackProvider;
        if (looperStackProvider != null) {
            looperStackProvider.stop();
        }
    }

    public void setStackProvider(LooperStackProvider looperStackProvider) {
        this.stackProvider = looperStackProvider;
    }

    public void beginDetection(long j) {
        LooperStackProvider looperStackProvider = this.stackProvider;
        // only a sampled share of the runs (lagParam.a) is detected
        boolean z = this.isResume && Math.random() < this.lagParam.a;
        // Example: with lagParam.a at 0.1, Math.random() falls below it for about one run in ten.
        // A paused monitor or a missing provider skips the run.
        if (!z || looperStackProvider == null) {
            return;
        }
        this.isDetecting = z;
        looperStackProvider.dispatchStart(j);
    }

    public void endDetection(long j, long j2) {
        LooperStackProvider looperStackProvider = this.stackProvider;
        if (this.isDetecting && looperStackProvider != null) {
            looperStackProvider.dispatchEnd(j, j2);
        }
        // Cleared on every call, even when nothing was dispatched, so a missed end cannot leave a
        // later run marked as detecting.
        this.isDetecting = false;
    }

    @Override // com.tencent.rmonitor.looper.listener.IMonitorCallback
    public void onAfterStack(final MonitorInfo monitorInfo) {
        // While a debugger is attached nothing is reported, since stops in the debugger would
        // stretch measured durations.
        if (Debug.isDebuggerConnected()) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } else if (monitorInfo != null && monitorInfo.getDuration() > this.lagParam.b) {
            ReporterMachine.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    LooperReport.INSTANCE.gotoReport(monitorInfo);
                }
            });
        }
    }
}
