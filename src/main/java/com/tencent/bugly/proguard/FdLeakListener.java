package com.tencent.bugly.proguard;

/**
 * 一次 FD 泄漏分析的回调：onStart 开始，onComplete 给出做完的采集请求；其余同 FdLeakListener2（各项采集的进度）
 */
public interface FdLeakListener extends FdLeakListener2 {
    void onStart();

    void onComplete(FdCollectRequest request);
}
