package com.tencent.bugly.proguard;

import android.app.Activity;

/**
 * Fragment 回调的登记处：登记 FragmentCallback，并向 Activity 的 FragmentManager 注册/注销。
 * 两个实现用了两套方法名（addListener/addCallback ...），一套的默认实现转给另一套。
 */
public interface FragmentCallbackRegistry {
    default void addListener(FragmentCallback listener) {
        addCallback(listener);
    }

    default void removeListener(FragmentCallback listener) {
        removeCallback(listener);
    }

    default void registerCallbacks(Activity activity) {
        registerFragmentCallbacks(activity);
    }

    default void unregisterCallbacks(Activity activity) {
        unregisterFragmentCallbacks(activity);
    }

    default void addCallback(FragmentCallback callback) {
        addListener(callback);
    }

    default void removeCallback(FragmentCallback callback) {
        removeListener(callback);
    }

    default void registerFragmentCallbacks(Activity activity) {
        registerCallbacks(activity);
    }

    default void unregisterFragmentCallbacks(Activity activity) {
        unregisterCallbacks(activity);
    }

    boolean isFragmentActivity(Activity activity);
}
