package com.tencent.bugly.proguard;

import org.json.JSONObject;

/**
 * 附加到上报里的应用信息
 */
public class AppInfo2 {
    private static final AppInfo2 INSTANCE = new AppInfo2();
    private final JSONObject extraInfo = new JSONObject();

    public static AppInfo2 getInstance() {
        return INSTANCE;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }
}
