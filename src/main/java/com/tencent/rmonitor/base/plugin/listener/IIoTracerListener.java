package com.tencent.rmonitor.base.plugin.listener;

/**
 * IO监控的回调
 */
public interface IIoTracerListener extends IBaseListener {
}
