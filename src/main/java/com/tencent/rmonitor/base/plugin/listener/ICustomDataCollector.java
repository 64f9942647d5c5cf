package com.tencent.rmonitor.base.plugin.listener;

import com.tencent.rmonitor.custom.CustomData;

/**
 * 上报前由业务补充自定义数据
 */
public interface ICustomDataCollector {
    void collectCustomData(String pluginName, String sceneName, CustomData customData);
}
