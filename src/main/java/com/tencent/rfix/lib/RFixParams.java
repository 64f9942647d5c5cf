package com.tencent.rfix.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * RFix 初始化参数
 */
public class RFixParams {

    private final String appId;
    private final String appKey;
    private String userId;
    private String deviceModel;
    private String deviceManufacturer;
    private String dummyAppVersion;
    private String dummyUserId;
    private final Map<String, String> customProperties = new HashMap<>();

    public RFixParams(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public RFixParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public RFixParams setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public RFixParams setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
        return this;
    }

    /** 验证补丁时用虚拟版本号替代真实版本号 */
    public void setDummyAppVersion(String dummyAppVersion) {
        this.dummyAppVersion = dummyAppVersion;
    }

    public void setDummyUserId(String dummyUserId) {
        this.dummyUserId = dummyUserId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return TextUtils.isEmpty(dummyUserId) ? userId : dummyUserId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceId() {
        return Settings.Secure.ANDROID_ID;
    }

    public String getAppVersion(Context context) {
        return TextUtils.isEmpty(dummyAppVersion) ? getRealAppVersion(context) : dummyAppVersion;
    }

    public String getRealAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public Set<String> getCustomProperties() {
        return customProperties.keySet();
    }

    public String getCustomProperty(String key) {
        return customProperties.get(key);
    }

    public boolean isEnable() {
        return true;
    }

    public boolean getAutoRequestEnable() {
        return true;
    }

    public boolean getInitMMKVInternal() {
        return true;
    }

    public boolean getMainVerifyEnable() {
        return false;
    }

    @Override
    public String toString() {
        return "RFixParams{appId=" + appId + ", userId=" + getUserId() + ", deviceModel=" + deviceModel
                + ", deviceManufacturer=" + deviceManufacturer + ", dummyAppVersion=" + dummyAppVersion + '}';
    }
}
