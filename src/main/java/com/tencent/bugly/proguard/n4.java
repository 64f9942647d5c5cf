package com.tencent.bugly.proguard;

import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;

/**
 * 按前后台切换的采样间隔：b() 开始跟随（前台用 foreground，后台用 background），c() 停止；a() 是当前间隔（毫秒）
 */
public class n4 implements IActivityStateCallback {
    public final long foreground;
    public final long background;
    public volatile long current;

    public n4(long initial, long foreground, long background) {
        this.current = initial;
        this.foreground = foreground;
        this.background = background;
    }

    public long a() {
        return this.current;
    }

    public void b() {
        this.current = LifecycleCallback.INSTANCE.isCurrentForeground() ? this.foreground : this.background;
        LifecycleCallback.register(this);
    }

    public void c() {
        LifecycleCallback.unRegister(this);
    }

    @Override
    public void onForeground() {
        this.current = this.foreground;
    }

    @Override
    public void onBackground() {
        this.current = this.background;
    }
}
