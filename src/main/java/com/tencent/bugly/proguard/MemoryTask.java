package com.tencent.bugly.proguard;

import android.app.Activity;

import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;

/**
 * Activity 泄漏监控：Activity 创建时登记其 Fragment 回调，销毁时修复常见的系统引用并交给 LeakWatcher 检测
 */
public class MemoryTask extends BaseActivityWatcher implements IActivityStateCallback {

    public MemoryTask(LeakWatcher leakWatcher) {
        super(leakWatcher);
    }

    @Override
    public boolean start() {
        if (BaseInfo.app != null) {
            LifecycleCallback.init(BaseInfo.app);
        }
        LifecycleCallback.register(this);
        return true;
    }

    @Override
    public void stop() {
        LifecycleCallback.unRegister(this);
    }

    @Override
    public void onCreate(Activity activity) {
        FragmentCallbackDispatcher.getInstance().registerCallbacks(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        FragmentCallbackDispatcher.getInstance().unregisterCallbacks(activity);
        fixActivityLeaks(activity);
        leakWatcher.watch(activity, activity.getClass().getName());
    }
}
