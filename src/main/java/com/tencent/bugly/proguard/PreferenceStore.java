package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称取 SharedPreferences（应用上下文就绪后可用）
 */
public class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getSharedPreferences(String name, String suffix, boolean multiProcess) {
        Context context = SdkInfoRecorder.getContext();
        if (context == null) {
            return null;
        }
        return SharedPrefsManager.getInstance().getSharedPreferences(context, name + suffix, multiProcess);
    }
}
