package com.tencent.bugly.proguard;

import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;

/**
 * 只关心部分生命周期回调的监听者的基类（其余回调为空）
 */
public abstract class ActivityLifecycleAdapter implements IActivityStateCallback {
}
