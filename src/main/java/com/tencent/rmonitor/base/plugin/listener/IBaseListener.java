package com.tencent.rmonitor.base.plugin.listener;

/**
 * 各类监控回调的共同类型
 */
public interface IBaseListener {
}
