package com.tencent.bugly.proguard;

import android.content.Context;

/**
 * 配置持久化：在应用上下文就绪时登记
 */
public class ConfigPersist {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }
}
