package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.meta.InspectUUID;
import com.tencent.rmonitor.base.plugin.listener.IMemoryLeakListener;

/**
 * 没有登记泄漏回调时的默认回调：不过滤任何对象，判定泄漏即转储堆
 */
public class DefaultLeakListener implements IMemoryLeakListener {
    @Override
    public boolean onFilter(Object object) {
        return false;
    }

    @Override
    public void onCheckingLeaked(int seconds, String digest) {
    }

    @Override
    public boolean onLeaked(InspectUUID uuid) {
        return true;
    }
}
