package com.tencent.rmonitor.base.plugin.listener;

import com.tencent.rmonitor.custom.CustomData;

/**
 * 问题类上报（卡顿等）前由业务补充自定义数据
 */
public interface ICustomDataCollectorForIssue {
    void collectCustomData(String pluginName, String sceneName, CustomData customData);
}
