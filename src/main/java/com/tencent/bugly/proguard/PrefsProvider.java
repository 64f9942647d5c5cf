package com.tencent.bugly.proguard;

import android.content.SharedPreferences;

/**
 * 当前用户的 SharedPreferences
 */
public class PrefsProvider {
    public static SharedPreferences getPreferences() {
        UserMetaData meta = UserMetaData.peekInstance();
        return meta == null ? null : meta.userPrefs;
    }

    public static SharedPreferences.Editor getEditor() {
        SharedPreferences prefs = getPreferences();
        return prefs == null ? null : prefs.edit();
    }
}
