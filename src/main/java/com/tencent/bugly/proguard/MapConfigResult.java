package com.tencent.bugly.proguard;

import java.util.Map;

public class MapConfigResult implements ConfigResult {
    public final Map<String, String> values;

    public MapConfigResult(Map<String, String> values) {
        this.values = values;
    }

    @Override
    public String get(String key) {
        return values == null ? null : values.get(key);
    }
}
