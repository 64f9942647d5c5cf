/*
 * Holds one thread's class name, name, id and stack-trace lines. It is built from explicit values
 * or from a live Thread, and toString renders it as a single formatted string. All fields are
 * final; the list reference is stored as given.
 */
package com.tencent.bugly.proguard;

import android.os.HandlerThread;

import apkmanager.stringen.v1.StringDecoder;

import java.util.List;

public class ThreadSnapshot2 {

    public final String className;

    public final List<String> stackTrace;

    public final String threadName;

    public final long threadId;

    public ThreadSnapshot2(String className, String threadName, long threadId, List<String> stackTrace) {
        this.className = className;
        this.threadName = threadName;
        this.threadId = threadId;
        this.stackTrace = stackTrace;
    }

    public ThreadSnapshot2(Thread thread, List<String> stackTrace) {
        String name = thread.getClass().getName();
        // instanceof matches subclasses too, so any HandlerThread subclass is recorded under
        // HandlerThread's class name.
        if (thread instanceof HandlerThread) {
            name = HandlerThread.class.getName();
        }
        // 类名
        className = name;
        // 线程名
        threadName = thread.getName();
        // 线程 id
        threadId = thread.getId();

        this.stackTrace = stackTrace;
    }

    public List<String> getStackTrace() {
        return stackTrace;
    }

    public String getThreadName() {
        return threadName;
    }

    public String getClassName() {
        return className;
    }

    @Override
    public String toString() {
        StringBuilder stackTraceBuilder = new StringBuilder();
        // A null list yields an empty trace. The separator goes only between entries, so three
        // lines get two separators.
        if (stackTrace != null) {
            for (int i = 0; i < stackTrace.size(); i++) {
                stackTraceBuilder.append(stackTrace.get(i));
                if (i < stackTrace.size() - 1) {
                    stackTraceBuilder.append(StringDecoder._se_v1("").intern());
                }
            }
        }

        return String.format(
            StringDecoder._se_v1("").intern(),
            className, threadName, threadId, stackTraceBuilder.toString());
    }
}
