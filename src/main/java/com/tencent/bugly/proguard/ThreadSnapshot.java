package com.tencent.bugly.proguard;

/**
 * 某一时刻采到的线程堆栈
 */
public class ThreadSnapshot {
    /** 线程名 */
    public String label;
    public final String stackTrace;
    public final long timestamp;
    /** 采这一次用去的纳秒数 */
    public long costNanos;
    /** 是否已被取走 */
    private boolean consumed;

    public ThreadSnapshot(String label, String stackTrace, long timestamp) {
        this.label = label;
        this.stackTrace = stackTrace;
        this.timestamp = timestamp;
    }

    public ThreadSnapshot(String stackTrace, long timestamp) {
        this("", stackTrace, timestamp);
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public void setThreadName(String threadName) {
        this.label = threadName;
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
