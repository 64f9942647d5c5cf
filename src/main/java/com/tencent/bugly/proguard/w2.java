package com.tencent.bugly.proguard;

import org.json.JSONObject;

/**
 * 插件配置的创建：登记的工厂给出的配置项，没有时为只带开关的默认项
 */
public class w2 {
    public static hf a(String pluginName) {
        hf item = v2.b.a().a(pluginName);
        return item != null ? item : new b(pluginName);
    }

    public static class b extends hf {
        public b(String name) {
            super(name);
        }

        /** 没有登记的配置项：下发内容里没有它能读的键 */
        @Override
        public void a(JSONObject root) {
        }
    }
}
