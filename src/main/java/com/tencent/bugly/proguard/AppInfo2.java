package com.tencent.bugly.proguard;

import com.tencent.rmonitor.custom.CustomData;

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

    /** 用户自定义数据 */
    public static CustomData getCustomData() {
        return CustomDataHolder.getData();
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }
}
