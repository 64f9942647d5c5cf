/*
 * Passes fragments to the inherited leakWatcher once their view or the fragment itself is
 * destroyed; isEnabled reports the native-memory config. start registers this object with the
 * shared FragmentCallbackDispatcher and stop removes it, so callbacks arrive only in between. Null
 * fragments are ignored, and a fragment whose view and then whole self are destroyed reaches watch
 * twice.
 */
package com.tencent.bugly.proguard;

/**
 * Fragment监听器：监听Fragment生命周期
 */
public class FragmentWatcher extends BaseTask implements FragmentCallback {

    public static final String TAG = "RMonitor_memory_FragmentWatcher";

    public FragmentWatcher(LeakWatcher watcher) {
        super(watcher);
    }

    @Override
    public boolean isEnabled() {
        return PluginConfigHelper.getNatMemConfig().isEnabled();
    }

    @Override
    public boolean start() {
        FragmentCallbackDispatcher.InstanceHolder.INSTANCE.addListener(this);
        return true;
    }

    @Override
    public void stop() {
        FragmentCallbackDispatcher.InstanceHolder.INSTANCE.removeListener(this);
    }

    @Override
    public void onFragmentPreAttached(Object fragment) {
    }

    @Override
    public void onFragmentViewDestroyed(Object fragment) {
        if (fragment != null) {
            leakWatcher.watch(fragment, "");
        }
    }

    @Override
    public void onFragmentResumed(Object fragment) {
    }

    @Override
    public void onFragmentDestroyed(Object fragment) {
        if (fragment != null) {
            leakWatcher.watch(fragment, "");
        }
    }
}
