package com.tencent.bugly.proguard;

/**
 * 应用前后台切换与当前页面变化
 */
public interface ForegroundListener {
    void onForeground();

    void onBackground();

    /** 当前页面变化（ActivityTracker3 调用），交给 setScene */
    default void onActivityChanged(String activityName) {
        setScene(activityName);
    }

    void setScene(String scene);
}
