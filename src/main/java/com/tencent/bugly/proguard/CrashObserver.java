package com.tencent.bugly.proguard;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;

/**
 * 崩溃处理观察者；onCrash 返回 true 表示已自行处理，不再上报
 */
public interface CrashObserver {
    boolean onCrash(CrashDetailBean bean);

    void onCrashHandleEnd(CrashDetailBean bean);

    // the crash store's callbacks (j3): before and after a crash is handled, and the extra message/data it attaches
    void onCrashHandleStart(boolean isJavaCrash, String message);

    String getCrashExtraMessage(boolean isJavaCrash, String name, String address, String stack, int type, long time);

    byte[] getCrashExtraData(boolean isJavaCrash, String name, String address, String stack, int type, long time);

    boolean a(boolean isJavaCrash, String name, String message, String address, String stack, int type, long time,
            String sessionId, String sessionToken, String crashId, String key, String threadName);

    void onCrashHandleEnd(boolean isJavaCrash);
}
