package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

/**
 * 崩溃附带自定义数据的配置项（由 g3 按名称建出）：b() 为真时崩溃记录另带分类数据
 */
public class f3 extends xe {
    public boolean a = false;

    @Override
    public void a(JSONObject root) {
        String key = StringDecoder._se_v1("").intern();
        if (root != null && root.has(key)) {
            this.a = root.optBoolean(key, this.a);
        }
    }

    public boolean b() {
        return this.a;
    }
}
