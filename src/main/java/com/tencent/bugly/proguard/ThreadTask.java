package com.tencent.bugly.proguard;

/**
 * 线程泄漏监控：只在 LeakConfig 开启线程检测（threadEnabled，默认关闭）时启动；本 SDK 副本中没有它登记的对象
 */
public class ThreadTask extends BaseTask {

    public ThreadTask(LeakWatcher leakWatcher) {
        super(leakWatcher);
    }

    @Override
    public boolean isEnabled() {
        return PluginConfigHelper.getNatMemConfig().threadEnabled;
    }

    @Override
    public boolean start() {
        return false;
    }

    @Override
    public void stop() {
    }
}
