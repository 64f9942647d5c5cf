package com.tencent.bugly.proguard;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

/**
 * 用户信息上报的主、备地址（取自策略地址设置）
 */
public class LicenseChecker {
    public static String backupReportHost = StrategyBean.w;

    public static String getReportHost() {
        String override = StrategyManager.getOverrideUrl();
        return override != null ? override : StrategyBean.w;
    }
}
