package com.tencent.bugly.proguard;

/**
 * 把被监控对象交给同一个 LeakWatcher 的任务基类；默认开启
 */
public abstract class BaseTask implements Task {
    public final LeakWatcher leakWatcher;

    public BaseTask(LeakWatcher leakWatcher) {
        this.leakWatcher = leakWatcher;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
