package com.tencent.rmonitor.base.plugin.listener;

/**
 * 内存触顶监控的回调
 */
public interface IMemoryCeilingListener extends IBaseListener {
}
