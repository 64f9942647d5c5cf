package com.tencent.bugly.proguard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从 JSON 读取的配置项
 */
public abstract class ConfigItem2 implements IConfig {
    public abstract void fromJson(JSONObject jsonObject) throws JSONException;
}
