/*
 * Holds the app-exit switch and the exit-file ratio, both filled from a JSON config object by
 * parseJson. Each field keeps its default (false and 0.0) unless the JSON contains the matching
 * key, so a partial object overrides only the values it carries.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AppExitConfig extends ConfigItem {
    public static final String KEY_EXIT_FILE_RATIO = "exit_file_ratio";
    public static final String KEY_APPLICATION_EXIT = "application_exit";


    public boolean enabled = false;

    public double exitFileRatio = 0.00d;

    @Override
    public String getConfigKey() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        String enabledKey = StringDecoder._se_v1("").intern();
        // The has() check matters because optBoolean on a missing key returns false and optDouble
        // returns NaN, either of which would overwrite a value set earlier.
        if (jsonObject.has(enabledKey)) {
            this.enabled = jsonObject.optBoolean(enabledKey);
        }
        String ratioKey = StringDecoder._se_v1("").intern();
        if (jsonObject.has(ratioKey)) {
            this.exitFileRatio = jsonObject.optDouble(ratioKey);
        }
    }

    public double getExitFileRatio() {
        return exitFileRatio;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
