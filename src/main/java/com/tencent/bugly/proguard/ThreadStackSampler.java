package com.tencent.bugly.proguard;

import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 定时采集主线程堆栈的线程，保留最近 MAX_SNAPSHOTS 个样本，堆栈不变时不重复记录
 */
public class ThreadStackSampler extends Thread {
    public static final int MAX_SNAPSHOTS = 20;
    public static final long INTERVAL_MS = 500L;
    private final LinkedList<ThreadSnapshot> snapshots = new LinkedList<>();
    private volatile boolean sampling = false;
    private volatile boolean enabled = true;
    private volatile boolean quit = false;

    public synchronized List<ThreadSnapshot> getSnapshots() {
        return new ArrayList<>(snapshots);
    }

    public void startSampling() {
        sampling = true;
        if (getState() == State.NEW) {
            start();
        }
    }

    public void pauseSampling() {
        sampling = false;
    }

    public void resumeSampling(boolean clear) {
        if (clear) {
            synchronized (this) {
                snapshots.clear();
            }
        }
        sampling = true;
    }

    public void setSamplingEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void quit() {
        quit = true;
        interrupt();
    }

    synchronized void record(String stack, long now) {
        if (!snapshots.isEmpty() && snapshots.getLast().getStackTrace().equals(stack)) {
            return;
        }
        snapshots.add(new ThreadSnapshot(Looper.getMainLooper().getThread().getName(), stack, now));
        while (snapshots.size() > MAX_SNAPSHOTS) {
            snapshots.removeFirst();
        }
    }

    @Override
    public void run() {
        while (!quit) {
            if (sampling && enabled) {
                record(ReportUtils.getThreadStackString(Looper.getMainLooper().getThread()), System.currentTimeMillis());
            }
            try {
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
