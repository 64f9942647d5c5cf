package com.tencent.bugly.proguard;

import org.json.JSONObject;

/**
 * 插件配置项（由 n2 按插件名建出）；别处只读它的开关 g
 */
public class m2 extends hf {
    public m2(String name) {
        super(name);
    }

    /** 下发内容的键名是隐藏串（空），读不到；用默认值 */
    @Override
    public void a(JSONObject root) {
    }
}
