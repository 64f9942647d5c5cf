package com.tencent.bugly.proguard;

import java.util.List;
import java.util.Map;

/**
 * 按表名分组的键值存储
 */
public interface CacheStore2 {
    void put(String table, String key, String value);

    void putAll(String table, Map<String, String> values);

    Map<String, String> query(String table);

    void delete(String table);

    void deleteByKeys(List<String> keys);

    void trim();
}
