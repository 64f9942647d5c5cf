package com.tencent.bugly.proguard;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tencent.rmonitor.base.meta.BaseInfo;

/**
 * 请求记录里的网络信息：网络类型、子类型、运营商（取自 p4）与网络附加信息
 */
public class NetworkInfo {
    public final p4 operatorInfo = new p4();

    public String getNetworkType() {
        Context context = context();
        String type = context == null ? null : SystemInfoUtil.getNetworkType(context);
        return type == null ? "" : type;
    }

    public String getNetworkSubtype() {
        android.net.NetworkInfo info = activeNetworkInfo();
        return info == null || info.getSubtypeName() == null ? "" : info.getSubtypeName();
    }

    public String getOperator() {
        return operatorInfo.d();
    }

    public String getNetworkDetail() {
        android.net.NetworkInfo info = activeNetworkInfo();
        return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo();
    }

    private static Context context() {
        return SdkInfoRecorder.getContext() != null ? SdkInfoRecorder.getContext() : BaseInfo.app;
    }

    private static android.net.NetworkInfo activeNetworkInfo() {
        Context context = context();
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Throwable t) {
            return null;
        }
    }
}
