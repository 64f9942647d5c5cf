package com.tencent.bugly.proguard;

import org.json.JSONObject;

/**
 * 可从下发 JSON 读取的配置项
 */
public abstract class xe {
    public abstract void a(JSONObject root);
}
