package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

/**
 * 自定义异常上报的开关配置（由 g3 按名称建出）：c() 为假时 n5 不再上报
 */
public class d5 extends xe {
    public boolean a = true;

    @Override
    public void a(JSONObject root) {
        String key = StringDecoder._se_v1("").intern();
        if (root != null && root.has(key)) {
            this.a = root.optBoolean(key, this.a);
        }
        String separateKey = StringDecoder._se_v1("").intern();
        if (root != null && root.has(separateKey)) {
            this.b = root.optBoolean(separateKey, this.b);
        }
    }

    public boolean c() {
        return this.a;
    }

    // read by the crash store (j3): when set, crashes other than java/native ones are not merged with earlier same crashes
    public boolean b = false;

    public boolean b() {
        return this.b;
    }
}
