package com.tencent.bugly.proguard;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;

/**
 * 崩溃处理观察者；onCrash 返回 true 表示已自行处理，不再上报
 */
public interface CrashObserver {
    boolean onCrash(CrashDetailBean bean);

    void onCrashHandleEnd(CrashDetailBean bean);
}
