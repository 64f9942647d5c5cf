package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

/**
 * 插件配置项（由 oa 按名称建出）；别处只读它的开关 g
 */
public class kb extends hf {
    public kb() {
        super(StringDecoder._se_v1("").intern());
    }

    /** 下发内容的键名是隐藏串（空），读不到；用默认值 */
    @Override
    public void a(JSONObject root) {
    }
}
