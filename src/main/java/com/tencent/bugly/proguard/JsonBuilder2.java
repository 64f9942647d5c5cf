package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.Build;

import com.tencent.bugly.common.meta.UserMeta;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报 JSON 的公共部分：应用、用户、设备与事件类型
 */
public class JsonBuilder2 {
    public static final String DEFAULT_TYPE = "default";
    public static final String USER_INFO = "user_info";
    public static final String KEY_TYPE = "type";
    public static final String KEY_EVENT = "event";

    public static JSONObject create() {
        return new JSONObject();
    }

    public static JSONObject createJson(String type) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TYPE, type);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static JSONObject createObject(String type) {
        return createJson(type);
    }

    /** 公共头：appId、版本、用户、设备、平台与时间 */
    public static JSONObject createHeader(Context context, String type, String event, UserMeta meta) {
        JSONObject json = createJson(type);
        try {
            json.put(KEY_EVENT, event);
            json.put("app_id", meta.appId);
            json.put("app_key", meta.appKey);
            json.put("app_version", meta.appVersion);
            json.put("app_version_mode", meta.getAppVersionMode());
            json.put("build_number", meta.buildNumber);
            json.put("sdk_version", meta.sdkVersion);
            json.put("uin", meta.uin);
            json.put("unique_id", meta.getUserSetUniqueID());
            json.put("model", meta.getModel());
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("platform", "android");
            json.put("package", context == null ? "" : context.getPackageName());
            json.put("client_time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static JSONObject create(Context context, String type, String event, UserMeta meta) {
        return createHeader(context, type, event, meta);
    }

    public static JSONObject build(Context context, String type, String event, UserMeta meta) {
        return createHeader(context, type, event, meta);
    }

    public static JSONObject buildReportJson(Context context, String type, String event, UserMeta meta) {
        return createHeader(context, type, event, meta);
    }

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    /** 记录的唯一键：类型 + 事件 */
    public static String getRecordKey(JSONObject json) {
        return getString(json, KEY_TYPE) + "_" + getString(json, KEY_EVENT);
    }

    /** 上报里标识用户的唯一 ID */
    public static String build(UserMeta meta) {
        return meta == null ? "" : meta.getUniqueID();
    }
    /** 进程内存峰值记录（qb 上报上次运行的峰值） */
    public static final String MEMORY_PEAK = "memory_peak";

    /** 公共属性（自定义数据、操作日志）一节的类型 */
    public static final String COMMON_ATTRIBUTES = "common_attributes";
}
