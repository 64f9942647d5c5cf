package com.tencent.bugly.proguard;

import android.os.IBinder;

/**
 * 一次被拦截的唤醒锁申请：锁的 binder、标签、标志位与申请方包名
 */
public class ConnectionInfo extends StackRecord {
    public IBinder binder;
    public String tag;
    public int flags;
    public String packageName;
}
