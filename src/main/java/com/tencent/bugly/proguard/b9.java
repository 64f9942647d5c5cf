package com.tencent.bugly.proguard;

/**
 * Fragment 生命周期回调（参数为 Fragment 本身）
 */
public interface b9 {
    void onFragmentPreAttached(Object fragment);

    void onFragmentResumed(Object fragment);

    void onFragmentViewDestroyed(Object fragment);

    void onFragmentDestroyed(Object fragment);
}
