package com.tencent.bugly.proguard;

/**
 * 某一时刻采到的线程堆栈
 */
public class ThreadSnapshot {
    public final String label;
    public final String stackTrace;
    public final long timestamp;

    public ThreadSnapshot(String label, String stackTrace, long timestamp) {
        this.label = label;
        this.stackTrace = stackTrace;
        this.timestamp = timestamp;
    }

    public String getLabel() {
        return label;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
