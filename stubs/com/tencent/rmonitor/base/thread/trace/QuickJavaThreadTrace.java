/*
 * Stand-in for RMonitor's QuickJavaThreadTrace (native-only: it samples a thread's Java stack from libquick-trace,
 * which cannot load on the JVM). This one samples the thread's stack from a plain Java daemon thread every sample
 * interval while started, keeping at most maxCount samples per round; timestamps are SystemClock.uptimeMillis(),
 * the looper dispatch clock. isSupported() is true.
 */
package com.tencent.rmonitor.base.thread.trace;

import android.os.SystemClock;

import com.tencent.bugly.proguard.TraceSampleRecord;

import java.util.ArrayList;

public class QuickJavaThreadTrace {
    private final Thread thread;
    private final ArrayList<TraceSampleRecord> samples = new ArrayList<>();
    private long intervalUs = 52000L;
    private int maxCount = 100;
    private Thread sampler;

    public QuickJavaThreadTrace(Thread thread, boolean traceStart, boolean convertTrace) {
        this.thread = thread;
    }

    public static boolean isSupported() {
        return true;
    }

    public boolean isInitSuccess() {
        return thread != null;
    }

    public void setSampleParams(int intervalUs, int maxCount) {
        this.intervalUs = Math.max(1000L, intervalUs);
        this.maxCount = maxCount;
    }

    public synchronized void start() {
        if (sampler != null) {
            return;
        }
        synchronized (samples) {
            samples.clear();
        }
        sampler = new Thread(new Runnable() {
            @Override
            public void run() {
                long last = SystemClock.uptimeMillis();
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(intervalUs / 1000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                    StringBuilder key = new StringBuilder();
                    for (StackTraceElement element : thread.getStackTrace()) {
                        key.append(element).append('\n');
                    }
                    long now = SystemClock.uptimeMillis();
                    synchronized (samples) {
                        if (samples.size() < maxCount) {
                            TraceSampleRecord record = new TraceSampleRecord();
                            record.timestamp = last;
                            record.costInUs = (now - last) * 1000L;
                            record.stackKey = key.toString();
                            samples.add(record);
                        }
                    }
                    last = now;
                }
            }
        });
        sampler.setDaemon(true);
        sampler.start();
    }

    public synchronized void stop() {
        if (sampler != null) {
            sampler.interrupt();
            sampler = null;
        }
    }

    public void dump() {
    }

    public ArrayList<TraceSampleRecord> getSamples(long from, long to) {
        ArrayList<TraceSampleRecord> result = new ArrayList<>();
        synchronized (samples) {
            for (TraceSampleRecord record : samples) {
                if (record.timestamp >= from && record.timestamp <= to) {
                    result.add(record);
                }
            }
        }
        return result;
    }
}
