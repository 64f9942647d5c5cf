package com.tencent.bugly.common.network;

import com.tencent.bugly.proguard.SdkInfoRecorder;
import com.tencent.bugly.proguard.SystemInfoUtil;

/**
 * 记录初始化时的网络类型
 */
public class NetworkWatcher {
    public static final NetworkWatcher INSTANCE = new NetworkWatcher();
    public volatile String networkType = null;

    public void init() {
        if (SdkInfoRecorder.getContext() != null) {
            networkType = SystemInfoUtil.getNetworkType(SdkInfoRecorder.getContext());
        }
    }
}
