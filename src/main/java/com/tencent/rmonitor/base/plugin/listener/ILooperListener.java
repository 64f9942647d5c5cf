package com.tencent.rmonitor.base.plugin.listener;

import com.tencent.rmonitor.base.meta.LooperMeta;

/**
 * 卡顿上报前的回调
 */
public interface ILooperListener {
    void onBeforeReport(LooperMeta meta);
}
