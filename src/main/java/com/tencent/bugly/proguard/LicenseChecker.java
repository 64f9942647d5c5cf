package com.tencent.bugly.proguard;

import android.text.TextUtils;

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

    /**
     * 许可校验：只认后台为本应用签发并已收下的签名（UploadTask2 从应答头里存下）；没签发过、为空或对不上一律拒绝
     */
    public static boolean check(String licence) {
        UserMetaData meta = UserMetaData.peekInstance();
        if (meta == null || TextUtils.isEmpty(licence)) {
            return false;
        }
        String issued = meta.getAppSignature();
        return !TextUtils.isEmpty(issued) && issued.equals(licence);
    }
}
