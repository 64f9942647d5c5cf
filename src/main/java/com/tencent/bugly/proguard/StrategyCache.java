package com.tencent.bugly.proguard;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下发策略的缓存：总采样率与按名称登记的各项配置（解析下发 JSON 时按名称取出填入）
 */
public class StrategyCache {
    public float sampleRatio = 1.0F;
    public final ConcurrentHashMap<String, JsonSerializable> configs = new ConcurrentHashMap<>();

    public JsonSerializable getConfig(String name) {
        return name == null ? null : configs.get(name);
    }

    public void logAll(String tag) {
        if (Logger.debug) {
            Logger.INSTANCE.d(tag, String.valueOf(sampleRatio));
            for (Map.Entry<String, JsonSerializable> entry : configs.entrySet()) {
                Logger.INSTANCE.d(tag, entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }
}
