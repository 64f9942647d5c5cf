/*
 * Runs lag sampling on one Looper's thread, with its own SampleConfig filled from the caller's.
 * start logs an error and returns if the monitor is already started or the looper thread is dead.
 * Otherwise it builds a LooperObserver with a StackQueueProvider, starts and resumes it, and keeps
 * it as lagMonitor. stop halts and drops that observer. The started flag is checked once more
 * inside synchronized(this), so racing calls create or stop at most one observer.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.looper.LooperObserver;
import com.tencent.rmonitor.looper.provider.StackQueueProvider;

public class LooperMonitor2 {

    public static final String TAG = "";

    public final Looper looper;

    public final SampleConfig config;

    public LooperLagMonitor lagMonitor;

    public boolean started;

    public LooperMonitor2(Looper looper, SampleConfig sampleConfig) {
        this.lagMonitor = null;
        this.started = false;
        this.looper = looper;
        // The config field points at a fresh instance filled by copyFrom, not at the caller's
        // object.
        SampleConfig copy = new SampleConfig();
        this.config = copy;
        copy.copyFrom(sampleConfig);
    }

    public final boolean isLooperThreadAlive() {
        return this.looper.getThread().isAlive();
    }

    public boolean isStarted() {
        return this.started;
    }

    public void start() {
        if (this.started) {
            Logger logger = Logger.INSTANCE;
            logger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } else if (!isLooperThreadAlive()) {
            Logger logger = Logger.INSTANCE;
            logger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } else {
            // The flag may have changed since the unsynchronized check, so it is tested again
            // under the lock.
            synchronized (this) {
                if (!this.started) {
                    LooperObserver observer = new LooperObserver(this.looper, this.config);
                    observer.setStackProvider(new StackQueueProvider());
                    observer.start();
                    observer.resume();
                    // The observer is published and started is set only after it has been started
                    // and resumed.
                    this.lagMonitor = observer;
                    this.started = true;
                }
            }
            // This is logged even when another thread won the race and this call created nothing.
            Logger logger = Logger.INSTANCE;
            logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }

    public void stop() {
        if (this.started) {
            synchronized (this) {
                if (this.started) {
                    LooperLagMonitor monitor = this.lagMonitor;
                    if (monitor != null) {
                        monitor.stop();
                    }
                    // The reference is cleared, so the next start builds a new observer instead of
                    // reusing the stopped one.
                    this.lagMonitor = null;
                    this.started = false;
                }
            }
            Logger logger = Logger.INSTANCE;
            logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }
}
