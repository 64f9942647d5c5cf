package com.tencent.bugly.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.bugly.proguard.SdkInfoRecorder;
import com.tencent.bugly.proguard.SystemInfoUtil;
import com.tencent.rmonitor.base.meta.BaseInfo;

/**
 * 记录初始化时的网络类型
 */
public class NetworkWatcher {
    public static final NetworkWatcher INSTANCE = new NetworkWatcher();
    public volatile String networkType = null;

    /** 此刻是否有可用网络 */
    public static boolean isNetworkConnectedRealtime() {
        NetworkInfo info = activeNetworkInfo();
        return info != null && info.isConnected();
    }

    public void init() {
        if (SdkInfoRecorder.getContext() != null) {
            networkType = SystemInfoUtil.getNetworkType(SdkInfoRecorder.getContext());
        }
    }

    /** 此刻的可用网络是否为 WiFi */
    public boolean isWifiAvailable() {
        NetworkInfo info = activeNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 此刻是否有可用网络 */
    public boolean isNetAvailable() {
        return isNetworkConnectedRealtime();
    }

    private static NetworkInfo activeNetworkInfo() {
        Context context = SdkInfoRecorder.getContext() != null ? SdkInfoRecorder.getContext() : BaseInfo.app;
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager != null ? manager.getActiveNetworkInfo() : null;
        } catch (Throwable t) {
            return null;
        }
    }
}
