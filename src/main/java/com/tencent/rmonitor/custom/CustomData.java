package com.tencent.rmonitor.custom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户自定义的多值数据（按 key 追加）
 */
public class CustomData {
    private final Map<String, List<String>> values = new HashMap<>();

    public synchronized void addValue(String key, String value) {
        List<String> list = values.get(key);
        if (list == null) {
            list = new ArrayList<>();
            values.put(key, list);
        }
        list.add(value);
    }

    public synchronized void clearValues(String key) {
        values.remove(key);
    }

    public synchronized List<String> getValues(String key) {
        List<String> list = values.get(key);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }
}
