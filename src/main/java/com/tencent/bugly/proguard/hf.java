package com.tencent.bugly.proguard;

import org.json.JSONObject;

/**
 * 按名称登记、从 JSON 读取的配置基类
 */
public abstract class hf implements IConfig {
    public final String name;

    public hf(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public abstract void a(JSONObject root);
}
