package com.tencent.bugly.common.meta;

import android.content.SharedPreferences;

/**
 * 上报公共参数：应用、用户与设备标识
 */
public class UserMeta {
    public String appId = "";
    public String appKey = "";
    public String appVersion = "";
    public String buildNumber = "";
    public String sdkVersion = "";
    public String uin = "";
    public SharedPreferences sharePreference;
    public SharedPreferences crashSharedPreferences;
    private String model = "";
    private String uniqueId = "";
    private String appVersionMode = "";
    private String appChannel = "";

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model == null ? "" : model;
    }

    public String getUserSetUniqueID() {
        return uniqueId;
    }

    public String getUniqueID() {
        return uniqueId;
    }

    public void setUniqueID(String uniqueId) {
        this.uniqueId = uniqueId == null ? "" : uniqueId;
    }

    public String getAppVersionMode() {
        return appVersionMode;
    }

    public void setAppVersionMode(String mode) {
        this.appVersionMode = mode == null ? "" : mode;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String channel) {
        this.appChannel = channel == null ? "" : channel;
    }
}
