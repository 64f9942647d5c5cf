package com.tencent.rmonitor.base.plugin.listener;

import com.tencent.bugly.proguard.f9;
import com.tencent.bugly.proguard.g9;
import com.tencent.bugly.proguard.h9;

/**
 * 内存峰值回调：PSS（c）、VmRSS（a）、Java 堆（b）超过本进程记录的峰值时，ac 逐项通知
 */
public interface IMemoryPeakListener extends g9, h9, f9 {
}
