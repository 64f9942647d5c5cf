package com.tencent.bugly.proguard;

import org.json.JSONObject;

import java.util.List;
import java.util.Set;

/**
 * 键值配置的读取接口：按键取各类型的值，取不到时返回给定的默认值
 */
public interface s9 {
    double a(String key, double defaultValue);

    long a(String key, long defaultValue);

    String a(String key, String defaultValue);

    List<String> a(String key, List<String> defaultValue);

    Set<String> a();

    JSONObject a(String key, JSONObject defaultValue);

    boolean a(String key, boolean defaultValue);
}
