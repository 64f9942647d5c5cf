/*
 * Holds float ratios by category, loaded from a JSON object with each value clamped to 0..1.
 * getValue falls back to the ratio stored under a fixed default key, which the constructor sets to
 * 0.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按键存储的比例配置，取值限定在 0 到 1 之间
 */
public class RatioConfig extends ConfigItem {
    public static final String BLANK = "";
    public static final String EMPTY = "";

    public final ConcurrentHashMap<String, Float> values = new ConcurrentHashMap<>();

    public RatioConfig() {
        values.put(StringDecoder._se_v1("").intern(), (float) Integer.valueOf(0));
    }

    public float getValue(String key) {
        Float defaultValue = values.get(StringDecoder._se_v1("").intern());
        // An empty key or an unknown category gets the default entry. If even that entry is
        // absent, the result is 0.
        float d = (defaultValue != null) ? defaultValue : 0;

        if (!TextUtils.isEmpty(key)) {
            Float value = values.get(key);
            if (value != null) {
                return value;
            }
        }

        return d;
    }

    @Override
    public String getConfigKey() {
        return StringDecoder._se_v1("").intern();
    }

    /**
     * 更新信息
     *
     * @param other 更新成员
     */
    public void copyFrom(RatioConfig other) {
        // Replaces rather than merges, so the default entry is also taken from other, or lost if
        // other lacks it.
        values.clear();
        values.putAll(other.values);
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }

        for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
            String category = iterator.next();
            try {
                float value = (float) jsonObject.getDouble(category);
                // Example: 1.7 is stored as 1, -0.2 as 0, and 0.35 unchanged.
                if (value > 1) {
                    value = 1;
                } else if (value < 0) {
                    value = 0;
                }
                values.put(category, value);
            } catch (JSONException e) {
                String message = StringDecoder._se_v1("").intern() + category
                        + StringDecoder._se_v1("").intern() + e;
                Logger.INSTANCE.e(StringDecoder._se_v1("").intern(), message);
            }
        }
    }
}
