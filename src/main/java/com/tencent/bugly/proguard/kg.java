package com.tencent.bugly.proguard;

import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;

/**
 * Activity 生命周期回调的空实现，子类只写关心的那几个
 */
public abstract class kg implements IActivityStateCallback {
}
