package com.tencent.rmonitor.base.plugin.listener;

/**
 * 数据库监控的回调
 */
public interface IDBTracerListener extends IBaseListener {
}
