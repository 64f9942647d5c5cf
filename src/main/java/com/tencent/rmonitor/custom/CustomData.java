package com.tencent.rmonitor.custom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户自定义的多值数据（按 key 追加）
 */
public class CustomData implements Cloneable {
    private final Map<String, List<String>> values = new HashMap<>();

    public synchronized void addValue(String key, String value) {
        List<String> list = values.get(key);
        if (list == null) {
            list = new ArrayList<>();
            values.put(key, list);
        }
        list.add(value);
        version++;
    }

    public synchronized void clearValues(String key) {
        values.remove(key);
        version++;
    }

    public synchronized List<String> getValues(String key) {
        List<String> list = values.get(key);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    public synchronized boolean isEmpty() {
        return values.isEmpty();
    }

    /** 各 key 的值（数组） */
    public synchronized JSONObject getPropertiesInJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            json.put(entry.getKey(), new JSONArray(entry.getValue()));
        }
        return json;
    }

    /** 分类数据：这里只按 key 记多值数据，没有分类 */
    public JSONObject getCategoryProperties() {
        return null;
    }

    @Override
    public synchronized CustomData clone() {
        CustomData copy = new CustomData();
        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            copy.values.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    private long version;

    /** 数据每改一次加一，供缓存判断是否要重新取 JSON */
    public synchronized long getVersion() {
        return version;
    }

    public synchronized void removeValue(String key, String value) {
        List<String> list = values.get(key);
        if (list != null && list.remove(value)) {
            if (list.isEmpty()) {
                values.remove(key);
            }
            version++;
        }
    }
}
