package com.tencent.bugly.proguard;

public class PreferenceConfig {
    public static final String PREFERENCE_NAME = "bugly_tags";

    public static String getPreferenceName() {
        return PREFERENCE_NAME;
    }
}
