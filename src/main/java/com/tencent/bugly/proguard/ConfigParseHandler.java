package com.tencent.bugly.proguard;

import org.json.JSONObject;

/**
 * 把下发的配置 JSON 解析进策略缓存
 */
public interface ConfigParseHandler {
    boolean parseConfig(JSONObject jSONObject, StrategyCache strategyCache);
}
