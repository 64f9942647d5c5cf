package com.tencent.bugly.proguard;

/**
 * 默认处理者：页面事件不做处理
 */
public class DefaultListenerDelegate implements ListenerDelegate {
    @Override
    public void handleStart() {
    }

    @Override
    public void handleEvent(ActivityEvent event) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void handleDismiss(ActivityEvent event) {
    }
}
