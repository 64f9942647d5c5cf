package com.tencent.bugly.proguard;

/**
 * Fragment 生命周期回调（参数为 Fragment 或其视图）
 */
public interface FragmentCallback {
    void onFragmentPreAttached(Object fragment);

    void onFragmentViewDestroyed(Object fragment);

    void onFragmentResumed(Object fragment);

    void onFragmentDestroyed(Object fragment);
}
