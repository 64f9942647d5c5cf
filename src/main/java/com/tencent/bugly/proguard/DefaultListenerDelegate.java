package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认处理者：开启期间记下开始以来未结束的页面事件，关闭时清空
 */
public class DefaultListenerDelegate implements ListenerDelegate {
    public final List<ActivityEvent> pending = new ArrayList<>();
    public boolean enabled;

    @Override
    public synchronized void handleStart() {
        pending.clear();
    }

    @Override
    public synchronized void handleEvent(ActivityEvent event) {
        if (enabled && event != null) {
            pending.add(event);
        }
    }

    @Override
    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            pending.clear();
        }
    }

    @Override
    public synchronized void handleDismiss(ActivityEvent event) {
        pending.remove(event);
    }
}
