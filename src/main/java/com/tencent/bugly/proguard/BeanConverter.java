package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanConverter {
    public static UserInfoBean toUserInfoBean(ProcessInfo processInfo) {
        String key = StringDecoder._se_v1("").intern();
        UserInfoBean bean = new UserInfoBean();
        bean.processName = processInfo.getProcessName();
        bean.timestamp = processInfo.getTimestamp();
        bean.versionName = processInfo.getVersionName();
        bean.recordTime = System.currentTimeMillis();
        bean.type = processInfo.isForeground() ? 1 : 2;

        try {
            // Replace every stored value under the key with the current package name
            for (String value : AppInfo2.getInstance().getValues(key)) {
                AppInfo2.getInstance().removeValue(key, value);
            }

            AppInfo2.getInstance().addValue(key, processInfo.getPackageName());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bean;
    }

    public static CrashDetailBean toCrashDetailBean(RequestHeader header) {
        CrashDetailBean bean = new CrashDetailBean();
        bean.createTime = header.getCreateTime();
        bean.uuid = header.getUuid();
        bean.type = header.getType();
        bean.description = header.getDescription();
        bean.userToken = header.getUserToken();
        bean.userId = header.getUserId();
        bean.channel = header.getChannel();
        bean.deviceName = header.getDeviceName();
        bean.deviceId = header.getDeviceId();
        bean.model = header.getModel();
        bean.region = header.getRegion().getBytes();
        bean.enabled = header.isEnabled();
        bean.duration = header.getDuration();
        bean.osVersion = header.getOsVersion();
        bean.manufacturer = header.getManufacturer();
        bean.appVersion = header.getAppVersion();
        bean.appName = header.getAppName();
        bean.sessionToken = UserMetaData.peekInstance().getSessionToken();
        bean.brand = header.getBrand();
        bean.extraInfo = new HashMap();
        String value = header.getBuildId();
        bean.extraInfo.put(StringDecoder._se_v1("").intern(), value);
        bean.sdkVersion = header.getSdkVersion();
        bean.payload = header.getPayload();
        value = header.getDeviceModel();
        bean.putExtra(StringDecoder._se_v1("").intern(), value);

        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(header.getProcessName());
            object.put(StringDecoder._se_v1("").intern(), array);
            bean.putExtra(StringDecoder._se_v1("").intern(), object.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bean;
    }
}
