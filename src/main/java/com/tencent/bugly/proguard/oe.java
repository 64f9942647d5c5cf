/*
 * Typed read-only lookups over a string map that the constructor copies into a ConcurrentHashMap.
 * Every getter goes through a(String), which returns null for a null or empty key, an absent key,
 * or a null or empty source map. Each typed getter then parses the raw text and falls back to the
 * caller's default when there is no usable value.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class oe implements s9 {
    public ConcurrentHashMap<String, String> a;

    public oe(Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            // A null key or value in the source map makes the ConcurrentHashMap put throw, so the
            // input must hold none.
            this.a = new ConcurrentHashMap<>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                this.a.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override // com.tencent.bugly.proguard.s9
    public double a(String str, double defaultValue) {
        String rawValue = a(str);
        // Empty text counts as missing, and text that fails to parse, such as "abc", also leaves
        // the default in place.
        if (!TextUtils.isEmpty(rawValue)) {
            try {
                defaultValue = Double.parseDouble(rawValue);
            } catch (Throwable unused) {
            }
        }
        return defaultValue;
    }

    @Override // com.tencent.bugly.proguard.s9
    public long a(String str, long defaultValue) {
        String rawValue = a(str);
        if (!TextUtils.isEmpty(rawValue)) {
            try {
                defaultValue = Long.parseLong(rawValue);
            } catch (Throwable unused) {
            }
        }
        return defaultValue;
    }

    public final String a(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ConcurrentHashMap<String, String> values = this.a;
        if (values != null) {
            return values.get(str);
        }
        return null;
    }

    @Override // com.tencent.bugly.proguard.s9
    public String a(String str, String defaultValue) {
        String rawValue = a(str);
        // Only null falls back, so a stored empty string is returned as it is.
        return rawValue == null ? defaultValue : rawValue;
    }

    @Override // com.tencent.bugly.proguard.s9
    public List<String> a(String str, List<String> list) {
        String rawValue = a(str);
        return rawValue == null ? list : StringListCodec.split(rawValue);
    }

    @Override // com.tencent.bugly.proguard.s9
    public Set<String> a() {
        ConcurrentHashMap<String, String> values = this.a;
        // With no copy made, callers get null instead of an empty set; otherwise the set is a live
        // view of the map.
        if (values == null) {
            return null;
        }
        // Called through AbstractMap so the plain Map.keySet() signature is used on older runtimes
        return ((AbstractMap<String, String>) values).keySet();
    }

    @Override // com.tencent.bugly.proguard.s9
    public JSONObject a(String str, JSONObject defaultValue) {
        String rawValue = a(str);
        if (rawValue == null) {
            return defaultValue;
        }
        try {
            return new JSONObject(rawValue);
        } catch (Throwable unused) {
            // Unparseable text gives an empty object, not the caller's default.
            return new JSONObject();
        }
    }

    @Override // com.tencent.bugly.proguard.s9
    public boolean a(String str, boolean defaultValue) {
        String rawValue = a(str);
        if (!TextUtils.isEmpty(rawValue)) {
            try {
                // parseBoolean never throws and gives true only for "true", ignoring case, so
                // "yes" or "1" yields false even when the default is true.
                defaultValue = Boolean.parseBoolean(rawValue);
            } catch (Throwable unused) {
            }
        }
        return defaultValue;
    }
}
