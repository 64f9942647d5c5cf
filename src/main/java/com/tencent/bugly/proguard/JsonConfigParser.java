/*
 * Applies a JSON strategy document to a StrategyCache. parseConfig rejects null, then
 * parseStrategy reads an optional sample ratio into the cache. It hands two optional named
 * sub-objects to the configs the cache returns for those names, and walks an optional array whose
 * entries name their own config. Any throwable stops parsing and returns false, so fields applied
 * before the failure stay applied.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfigParser implements ConfigParseHandler {

    public static final String TAG = "";

    public final void applyConfig(StrategyCache strategyCache, String str, JSONObject jSONObject) throws JSONException {
        // The JSON key doubles as the config name; names for which the cache returns null are
        // skipped silently.
        JsonSerializable config = strategyCache.getConfig(str);
        if (config != null) {
            config.parseJson(jSONObject);
        }
    }

    public final boolean parseStrategy(JSONObject jSONObject, StrategyCache strategyCache) {
        String configListKey = StringDecoder._se_v1("").intern();
        String sampleRatioKey = StringDecoder._se_v1("").intern();
        String secondConfigKey = StringDecoder._se_v1("").intern();
        String firstConfigKey = StringDecoder._se_v1("").intern();
        try {
            if (jSONObject.has(sampleRatioKey)) {
                // Narrowed from double to float; a value of the wrong type makes getDouble throw,
                // which ends parsing with false.
                strategyCache.sampleRatio = (float) jSONObject.getDouble(sampleRatioKey);
            }
            if (jSONObject.has(firstConfigKey)) {
                applyConfig(strategyCache, firstConfigKey, jSONObject.getJSONObject(firstConfigKey));
            }
            if (jSONObject.has(secondConfigKey)) {
                applyConfig(strategyCache, secondConfigKey, jSONObject.getJSONObject(secondConfigKey));
            }
            if (jSONObject.has(configListKey)) {
                JSONArray jSONArray = jSONObject.getJSONArray(configListKey);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    // Each array element picks its target config by a string field inside itself,
                    // so one array can update several configs in order.
                    JsonSerializable config = strategyCache.getConfig(jSONObject2.optString(StringDecoder._se_v1("").intern()));
                    if (config != null) {
                        config.parseJson(jSONObject2);
                    }
                }
            }
            return true;
        } catch (Throwable th) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), th);
            return false;
        }
    }

    @Override
    public boolean parseConfig(JSONObject jSONObject, StrategyCache strategyCache) {
        if (jSONObject == null) {
            return false;
        }
        return parseStrategy(jSONObject, strategyCache);
    }
}
