package com.tencent.bugly.proguard;

import org.json.JSONObject;

import java.util.List;

/**
 * 上报 JSON 的缓存库
 */
public interface RecordDb {
    void addReport(JSONObject record);

    void addReport(JSONObject record, List<String> keys);

    CacheRecord2 findRecord(String root, String subPath, long minSize);

    CacheSnapshot getSnapshot();

    void saveSnapshot(CacheSnapshot snapshot);
}
