package com.tencent.bugly.proguard;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

/**
 * 日志与事件上报的基础地址：优先用设置的上报地址
 */
public class LogRecorder {
    public static String getDefaultUrl() {
        String override = StrategyManager.getOverrideUrl();
        return override != null ? override : StrategyBean.x;
    }
}
