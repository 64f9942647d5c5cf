package com.tencent.bugly.proguard;

/**
 * ActivityListener 在开启时把页面事件交给的处理者
 */
public interface ListenerDelegate {
    void handleStart();

    void handleEvent(ActivityEvent event);

    void setEnabled(boolean enabled);

    void handleDismiss(ActivityEvent event);
}
