package com.tencent.bugly.proguard;

/**
 * 应用前后台切换与当前页面变化
 */
public interface ForegroundListener {
    void onForeground();

    void onBackground();

    void onActivityChanged(String activityName);
}
