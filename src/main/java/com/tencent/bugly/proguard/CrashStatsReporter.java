package com.tencent.bugly.proguard;

import android.content.Context;

/**
 * 记录一次崩溃处理走到了哪些步骤、带上了哪些附件（按位记录，Java 与 Native 分开）
 */
public class CrashStatsReporter {
    public enum ReportStep { START, NULL_THROWABLE, BASIC_INFO, USER_INFO, DEVICE_INFO, EXTRA_INFO, RECORD_LOGGED }

    public enum ReportEvent { NATIVE_LOG, OPERATION_LOG }

    private static final CrashStatsReporter INSTANCE = new CrashStatsReporter();
    public static Context context;

    public int javaSteps;
    public int nativeSteps;
    public int javaEvents;
    public int nativeEvents;
    public String lastThrowable;
    public int lastImportantStep = -1;

    public static CrashStatsReporter getInstance() {
        return INSTANCE;
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    /** 新的一次崩溃：清空记录后记下第一步 */
    public synchronized void recordCrash(int step, boolean isNative, Throwable throwable) {
        if (isNative) {
            nativeSteps = 0;
            nativeEvents = 0;
        } else {
            javaSteps = 0;
            javaEvents = 0;
        }
        lastThrowable = throwable == null ? null : throwable.getClass().getName();
        recordStep(step, true, isNative);
    }

    /** important 为 true 的步骤同时记入 lastImportantStep */
    public synchronized void recordStep(int step, boolean important, boolean isNative) {
        if (important) {
            lastImportantStep = step;
        }
        if (isNative) {
            nativeSteps |= 1 << step;
        } else {
            javaSteps |= 1 << step;
        }
    }

    public synchronized void recordEvent(int event, boolean isNative) {
        if (isNative) {
            nativeEvents |= 1 << event;
        } else {
            javaEvents |= 1 << event;
        }
    }
}
