package com.tencent.rdelivery.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条下发的配置
 */
public class RDeliveryData {

    private final String key;
    private String configValue;
    private String debugInfo;
    private String hitSubTaskID = "";

    public RDeliveryData(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public String getDebugInfo() {
        return debugInfo;
    }

    public void setDebugInfo(String debugInfo) {
        this.debugInfo = debugInfo;
    }

    public String getHitSubTaskID() {
        return hitSubTaskID;
    }

    public void setHitSubTaskID(String hitSubTaskID) {
        this.hitSubTaskID = hitSubTaskID;
    }

    public String toJson() throws JSONException {
        return new JSONObject()
                .put("key", key)
                .putOpt("value", configValue)
                .putOpt("debugInfo", debugInfo)
                .putOpt("hitSubTaskID", hitSubTaskID)
                .toString();
    }

    public static RDeliveryData fromJson(JSONObject json) {
        RDeliveryData data = new RDeliveryData(json.optString("key"));
        data.configValue = json.optString("value", null);
        data.debugInfo = json.optString("debugInfo", null);
        data.hitSubTaskID = json.optString("hitSubTaskID", "");
        return data;
    }

    @Override
    public String toString() {
        return "RDeliveryData{key=" + key + ", value=" + configValue + ", debugInfo=" + debugInfo + '}';
    }
}
