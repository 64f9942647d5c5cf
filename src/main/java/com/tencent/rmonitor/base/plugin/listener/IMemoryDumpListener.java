package com.tencent.rmonitor.base.plugin.listener;

/**
 * 堆转储的回调
 */
public interface IMemoryDumpListener extends IBaseListener {
}
