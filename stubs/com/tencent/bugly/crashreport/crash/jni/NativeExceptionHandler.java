/*
 * Stand-in for Bugly's NativeExceptionHandler (native-only: it is called from libBugly.so's signal
 * handler, which cannot load on the JVM). The Java side holds the type and, when it reads a native crash record
 * back (proguard.dd), asks it for the report with the two calls below; no implementation loads here.
 */
package com.tencent.bugly.crashreport.crash.jni;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.Map;

public interface NativeExceptionHandler {
    CrashDetailBean packageCrashBasicDatas(String processName, long crashTime, String crashUuid, String appVersion, String regs,
            String threadName, String refer, String label, String signal, String log, String errno, String crashType);

    void packageCrashDetailDatas(CrashDetailBean bean, String stack, byte[] extra, Map<String, String> infos, boolean isSave,
            long logcatTime, long endTime, long launchTime, long threadId);
}
