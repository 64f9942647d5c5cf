package com.tencent.bugly.proguard;

import android.content.Context;

import com.tencent.rmonitor.base.meta.BaseInfo;

/**
 * 监控 SDK 所在应用的 Context
 */
public class d3 {
    public static Context c() {
        return BaseInfo.app;
    }
}
