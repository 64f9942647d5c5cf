/*
 * Hands out Loopers that run on background HandlerThreads. A request for the main thread gets one
 * shared maximum-priority thread's looper. Any other thread gets its own HandlerThread, started on
 * its first request and kept in threadLoopers keyed by the requesting Thread. quitThread removes
 * and stops such a dedicated thread, and refuses the main thread, so the shared thread is not
 * stopped through it. Both creation paths re-check inside a lock, so concurrent first calls start
 * one thread.
 */
package com.tencent.bugly.proguard;

import android.os.HandlerThread;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 非主线程Looper管理类
 */
public class LooperManager {

    public static final String EMPTY_STRING = "";
    public static final LooperManager INSTANCE = new LooperManager();

    public HandlerThread           defaultThread = null;
    public Looper        defaultLooper = null;
    public final ConcurrentHashMap<Thread, HandlerThread> threadLoopers = new ConcurrentHashMap<>();

    /**
     * The main thread maps to the shared background looper rather than Looper.getMainLooper().
     */
    public static Looper getLooper(Thread thread) {
        if (isMainThread(thread)) {
            return INSTANCE.getDefaultLooper();
        }
        return INSTANCE.getThreadLooper(thread);
    }

    public static boolean quitThread(Thread thread) {
        return INSTANCE.removeThread(thread);
    }

    public static boolean isMainThread(Thread thread) {
        return thread == Looper.getMainLooper().getThread();
    }

    public final Looper getDefaultLooper() {
        StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());

        if (defaultLooper == null) {
            synchronized (this) {
                if (defaultLooper == null) {
                    defaultThread = new HandlerThread(StringDecoder._se_v1("").intern());
                    defaultThread.setPriority(Thread.MAX_PRIORITY);
                    defaultThread.start();
                    // HandlerThread.getLooper waits until the started thread has prepared its
                    // looper, so start must come first.
                    defaultLooper = defaultThread.getLooper();

                    Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), sb.append(defaultLooper).append(StringDecoder._se_v1("").intern()).toString());
                }
            }
        }

        return defaultLooper;
    }

    public final Looper getThreadLooper(Thread thread) {
        StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
        StringBuilder prefix = new StringBuilder(StringDecoder._se_v1("").intern());

        if (isNullThread(thread)) {
            return null;
        }

        HandlerThread threadData = threadLoopers.get(thread);
        if (null == threadData) {
            // The map's monitor serializes creation. The second get stops two HandlerThreads from
            // being made for the same Thread.
            synchronized (threadLoopers) {
                threadData = threadLoopers.get(thread);
                if (null == threadData) {
                    String name = thread.getName();
                    // The new thread's name is a fixed prefix followed by the requesting thread's
                    // name.
                    threadData = new HandlerThread(prefix.append(name).toString());
                    threadData.start();
                    threadLoopers.put(thread, threadData);

                    Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), sb.append(name).append(StringDecoder._se_v1("").intern()).toString());
                }
            }
        }
        return threadData.getLooper();
    }

    public final boolean removeThread(Thread thread) {
        if (isNullThread(thread)) {
            return false;
        }

        // Requests for the main thread are refused, so the shared looper stays running.
        if (isMainThread(thread)) {
            return false;
        }

        // The entry is removed before quitting, so a later getLooper for this Thread starts a
        // fresh HandlerThread.
        HandlerThread threadData = threadLoopers.remove(thread);
        quitHandlerThread(threadData);

        if (null != threadData) {
            Logger.INSTANCE.i(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + thread.getName() + StringDecoder._se_v1("").intern());
        }

        return null != threadData;
    }

    public final void quitHandlerThread(HandlerThread threadData) {
        if (null == threadData) {
            return;
        }

        // quitSafely, available from API 18, lets messages already due run first. Older versions
        // use quit, which drops every pending message.
        if (AndroidVersion.isOverJellyBeanMr2()) {
            threadData.quitSafely();
        } else {
            threadData.quit();
        }

        Logger.INSTANCE.i(
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + threadData.getName() + StringDecoder._se_v1("").intern());
    }

    public final boolean isNullThread(Thread thread) {
        return null == thread;
    }

}
