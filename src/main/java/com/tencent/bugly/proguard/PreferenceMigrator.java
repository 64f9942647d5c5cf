package com.tencent.bugly.proguard;

import android.content.SharedPreferences;

/**
 * 把旧存储里的值迁到用户存储；取值时旧存储优先
 */
public class PreferenceMigrator {
    public static final String KEY = "sessionToken";

    public String migrateValue(String current, SharedPreferences legacy, SharedPreferences target) {
        if (current != null && !current.isEmpty()) {
            return current;
        }
        String value = legacy == null ? null : legacy.getString(KEY, null);
        if ((value == null || value.isEmpty()) && target != null) {
            value = target.getString(KEY, null);
        }
        return value;
    }

    public void saveMigrated(String value, SharedPreferences legacy, SharedPreferences target) {
        if (target != null) {
            target.edit().putString(KEY, value).apply();
        }
        if (legacy != null) {
            legacy.edit().remove(KEY).apply();
        }
    }
}
