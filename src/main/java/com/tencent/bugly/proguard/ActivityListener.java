package com.tencent.bugly.proguard;

import android.app.Activity;

/**
 * 调试面板对页面的回调：页面开始、页面事件、开关、事件结束
 */
public interface ActivityListener {
    void onActivityStart(Activity activity);

    void onActivityEvent(Activity activity, ActivityEvent event);

    void setEnabled(Activity activity, boolean enabled);

    void onActivityDismiss(Activity activity, ActivityEvent event);
}
