package com.tencent.bugly.proguard;

import org.json.JSONObject;

/**
 * 配置项（由 g3 按名称建出）；没有别处读它
 */
public class kf extends xe {
    /** 下发内容的键名是隐藏串（空），读不到；用默认值 */
    @Override
    public void a(JSONObject root) {
    }
}
