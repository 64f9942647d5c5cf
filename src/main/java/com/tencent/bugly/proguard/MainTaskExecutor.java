/*
 * Provides one shared scheduled thread pool with three threads for running tasks immediately or
 * after a delay. getInstance lazily creates the single instance, and every method that touches the
 * executor is synchronized on it. execute and schedule first check isAvailable, so after shutdown,
 * or after setExecutor installs a shut-down executor, work is refused with a warning and false is
 * returned instead of an exception.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MainTaskExecutor {

    /**
     * 用于自定义线程名
     */
    public static final AtomicInteger threadCounter = new AtomicInteger(1);

    public static MainTaskExecutor instance = null;

    public ScheduledExecutorService executor = null;

    public MainTaskExecutor() {

        executor = Executors.newScheduledThreadPool(3, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setName(StringDecoder._se_v1("").intern() + getThreadCounter().getAndIncrement());
                return t;
            }
        });

        if (executor == null || executor.isShutdown()) {
            LogHelper.warn(StringDecoder._se_v1("").intern());
        }
    }

    public static AtomicInteger getThreadCounter() {
        return threadCounter;
    }

    public synchronized static MainTaskExecutor getInstance() {
        if (instance == null) {
            instance = new MainTaskExecutor();
        }

        return instance;
    }

    public synchronized void setExecutor(ScheduledExecutorService ex) {
        // Replaces the executor without shutting down the previous one.
        executor = ex;
    }

    public synchronized boolean execute(final Runnable r) {
        if (this.isAvailable()) {
            if (r == null) {
                LogHelper.warn(StringDecoder._se_v1("").intern());
                return false;
            }

            LogHelper.debug(StringDecoder._se_v1("").intern(),
                    r.getClass().getName());

            // Errors from the executor, such as rejection, are swallowed and printed only when
            // debugging is enabled, and the method then returns false.
            try {
                executor.execute(r);
                return true;
            } catch (Throwable e) {
                if (CrashInitializer.debugEnabled) {
                    e.printStackTrace();
                }
            }
        } else {
            LogHelper.warn(StringDecoder._se_v1("").intern());
        }
        return false;
    }

    public synchronized boolean schedule(final Runnable r, final long millis) {
        if (this.isAvailable()) {
            if (r == null) {
                LogHelper.warn(StringDecoder._se_v1("").intern());
                return false;
            }

            long delayMillis = millis;
            // Zero or negative delays are clamped to 0, e.g. -50 runs as soon as a thread is free.
            if (millis <= 0) {
                delayMillis = 0;
            }

            LogHelper.debug(StringDecoder._se_v1("").intern(),
                    delayMillis, r.getClass().getName());

            try {
                executor.schedule(r, delayMillis, TimeUnit.MILLISECONDS);
                return true;
            } catch (Throwable e) {
                if (CrashInitializer.debugEnabled) {
                    e.printStackTrace();
                }
            }
        } else {
            LogHelper.warn(StringDecoder._se_v1("").intern());
        }
        return false;
    }

    public synchronized void shutdown() {
        if (executor != null && !executor.isShutdown()) {
            LogHelper.debug(StringDecoder._se_v1("").intern());

            // shutdownNow interrupts running tasks and drops queued ones; afterwards isAvailable
            // is false, and only setExecutor can make the instance usable again.
            executor.shutdownNow();
        }
    }

    public synchronized boolean isAvailable() {
        return (executor != null && !executor.isShutdown());
    }
}
