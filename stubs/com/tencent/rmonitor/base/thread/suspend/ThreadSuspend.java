/*
 * Stand-in for RMonitor's ThreadSuspend (native-only: it suspends a thread through libthread-suspend,
 * which cannot load on the JVM). b() suspends nothing and hands back token 0; a() resumes nothing.
 */
package com.tencent.rmonitor.base.thread.suspend;

public class ThreadSuspend {
    private static final ThreadSuspend INSTANCE = new ThreadSuspend();

    public static ThreadSuspend c() {
        return INSTANCE;
    }

    public long b(Thread thread) {
        return 0L;
    }

    public void a(long token) {
    }
}
