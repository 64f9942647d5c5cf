package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.plugin.listener.IBaseListener;

/**
 * 电量监控的回调
 */
public interface IBatteryListener extends IBaseListener {
}
