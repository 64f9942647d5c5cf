package com.tencent.bugly.proguard;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存中的上报 JSON 缓存，按路径键分组
 */
public class DefaultReportStore implements RecordDb {
    private final Map<String, List<JSONObject>> reports = new HashMap<>();
    private CacheSnapshot snapshot = null;

    @Override
    public synchronized void addReport(JSONObject record) {
        addReport(record, java.util.Collections.singletonList(""));
    }

    @Override
    public synchronized void addReport(JSONObject record, List<String> keys) {
        for (String key : keys) {
            List<JSONObject> list = reports.get(key);
            if (list == null) {
                list = new ArrayList<>();
                reports.put(key, list);
            }
            list.add(record);
        }
    }

    /** 路径 root/subPath 下最近一条内容长度不小于 minSize 的记录 */
    @Override
    public synchronized CacheRecord2 findRecord(String root, String subPath, long minSize) {
        List<JSONObject> list = reports.get(root + subPath);
        if (list == null) {
            return null;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            CacheRecord2 record = CacheRecord2.fromJson(list.get(i));
            if (record != null && record.content != null && record.content.length() >= minSize) {
                return record;
            }
        }
        return null;
    }

    @Override
    public synchronized CacheSnapshot getSnapshot() {
        return snapshot;
    }

    @Override
    public synchronized void saveSnapshot(CacheSnapshot snapshot) {
        this.snapshot = snapshot;
    }
}
