package com.tencent.rmonitor.common.lifecycle;

import android.app.Activity;

/**
 * Activity 生命周期与应用前后台切换回调
 */
public interface IActivityStateCallback {
    default void onCreate(Activity activity) {
    }

    default void onPostCreate(Activity activity) {
    }

    default void onStart(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    default void onForeground() {
    }

    default void onBackground() {
    }
}
