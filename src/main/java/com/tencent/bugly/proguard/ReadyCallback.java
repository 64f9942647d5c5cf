package com.tencent.bugly.proguard;

import org.json.JSONObject;

import java.util.List;

/**
 * 配置写入缓冲：存储就绪后 scheduleFlush 批量写出
 */
public interface ReadyCallback {
    void scheduleFlush();

    void putBoolean(String key, boolean value);

    void putLong(String key, long value);

    void putList(String key, List<String> value);

    void putJson(String key, JSONObject json);

    void putDouble(String key, double value);

    void putString(String key, String value);

    void flush();
}
