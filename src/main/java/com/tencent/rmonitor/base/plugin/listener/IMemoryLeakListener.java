package com.tencent.rmonitor.base.plugin.listener;

import com.tencent.rmonitor.base.meta.InspectUUID;

/**
 * 内存泄漏检测的回调：onFilter 为 true 的对象不检测；检测中每轮报 onCheckingLeaked（已等待秒数）；
 * 判定泄漏时 onLeaked 返回 true 表示要转储堆
 */
public interface IMemoryLeakListener extends IMemoryDumpListener {
    boolean onFilter(Object object);

    void onCheckingLeaked(int seconds, String digest);

    boolean onLeaked(InspectUUID uuid);
}
