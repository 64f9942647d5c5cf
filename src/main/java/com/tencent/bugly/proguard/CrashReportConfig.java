/*
 * Crash-report configuration item with two switches, enabled and reportWithJson, which fromJson
 * overrides only for keys present in the JSON.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReportConfig extends ConfigItem2 {
    public static final String CRASH_REPORT_KEY = "crash_report";
    public static final String REPORT_WITH_JSON_KEY = "report_with_json";
    public static final String ENABLED_KEY = "enabled";
    /**
     * This is a mutable static, read as each instance is created and again as the fallback in
     * fromJson, so changing it affects only later reads.
     */
    public static boolean ENABLED_DEFAULT = true;


    public boolean enabled = ENABLED_DEFAULT;
    public boolean reportWithJson = true;

    @Override
    public String getName() {
        return H9b2be54f._se_v1("").intern();
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        String key = H9b2be54f._se_v1("").intern();
        // The has check keeps the current value when the key is absent; optBoolean falls back to
        // the given default when the value is not a boolean.
        if (jsonObject.has(key)) {
            reportWithJson = jsonObject.optBoolean(key, true);
        }

        key = H9b2be54f._se_v1("").intern();
        if (jsonObject.has(key)) {
            enabled = jsonObject.optBoolean(key, ENABLED_DEFAULT);
        }
    }

    public Boolean getReportWithJson() {
        return reportWithJson;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
