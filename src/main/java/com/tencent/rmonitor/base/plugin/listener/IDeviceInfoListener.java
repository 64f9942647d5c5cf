package com.tencent.rmonitor.base.plugin.listener;

/**
 * 设备信息监控的回调
 */
public interface IDeviceInfoListener extends IBaseListener {
}
