/*
 * Holds eight long-valued sampling settings as a BaseItem configuration that can be copied and
 * updated from JSON. Defaults come from the field initializers. The copy constructor and clone()
 * both go through copyFrom, which copies the inherited state and then these fields when the source
 * is also a SamplingConfig. parseJson lets BaseItem parse first, then overrides only the fields
 * whose keys are present, logging any error instead of throwing it.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SamplingConfig extends BaseItem {
    public static final String EMPTY_TAG = "";
    public long primaryIntervalMs = 10000L;
    public long secondaryIntervalMs = 30000L;
    public long primaryJitterMs = 20L;
    public long primaryMinIntervalMs = 10000L;
    public long secondaryMinIntervalMs = 30000L;
    public long secondaryJitterMs = 20L;
    public long tertiaryJitterMs = 20L;
    public long quaternaryJitterMs = 20L;


    public SamplingConfig() {
        // Only the inherited state is set here; this class's own fields keep their declared
        // initial values.
        super(StringDecoder._se_v1("").intern(), false, 1000, 0.5F, 0.0F, 100);
    }

    public SamplingConfig(SamplingConfig config) {
        // Because copyFrom is overridden, this call also copies the eight fields below.
        // BaseItem.copyFrom runs as well, after the base copy constructor.
        super(config);
        copyFrom(config);
    }

    @Override
    public String getName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public void copyFrom(BaseItem baseItem) {
        super.copyFrom(baseItem);
        // A source that is a plain BaseItem updates only the inherited state; these fields keep
        // their current values.
        if (baseItem instanceof SamplingConfig) {
            SamplingConfig out = (SamplingConfig) baseItem;
            this.primaryIntervalMs = out.primaryIntervalMs;
            this.secondaryIntervalMs = out.secondaryIntervalMs;
            this.primaryJitterMs = out.primaryJitterMs;
            this.primaryMinIntervalMs = out.primaryMinIntervalMs;
            this.secondaryMinIntervalMs = out.secondaryMinIntervalMs;
            this.secondaryJitterMs = out.secondaryJitterMs;
            this.tertiaryJitterMs = out.tertiaryJitterMs;
            this.quaternaryJitterMs = out.quaternaryJitterMs;
        }
    }

    @Override
    public void parseJson(JSONObject jSONObject) {
        // With a null object nothing changes, and the base parsing is skipped as well.
        if (jSONObject == null) {
            return;
        }
        super.parseJson(jSONObject);

        // Fields are assigned in order, so a failure partway through leaves the earlier fields
        // updated and the later ones untouched.
        try {
            parseFields(jSONObject);
        } catch (Throwable th) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), th);
        }
    }

    // Each field is only overwritten when its key is present.
    public final void parseFields(JSONObject jSONObject) throws JSONException {
        String key = StringDecoder._se_v1("").intern();
        // has() is also true for an explicit JSON null. getLong then throws JSONException, and
        // parsing stops at that key; the same happens for a non-numeric string.
        if (jSONObject.has(key)) {
            this.primaryIntervalMs = jSONObject.getLong(key);
        }
        key = StringDecoder._se_v1("").intern();
        if (jSONObject.has(key)) {
            this.secondaryIntervalMs = jSONObject.getLong(key);
        }
        key = StringDecoder._se_v1("").intern();
        if (jSONObject.has(key)) {
            this.primaryJitterMs = jSONObject.getLong(key);
        }
        key = StringDecoder._se_v1("").intern();
        if (jSONObject.has(key)) {
            this.primaryMinIntervalMs = jSONObject.getLong(key);
        }
        key = StringDecoder._se_v1("").intern();
        if (jSONObject.has(key)) {
            this.secondaryMinIntervalMs = jSONObject.getLong(key);
        }
        key = StringDecoder._se_v1("").intern();
        if (jSONObject.has(key)) {
            this.secondaryJitterMs = jSONObject.getLong(key);
        }
        key = StringDecoder._se_v1("").intern();
        if (jSONObject.has(key)) {
            this.tertiaryJitterMs = jSONObject.getLong(key);
        }
        key = StringDecoder._se_v1("").intern();
        if (jSONObject.has(key)) {
            this.quaternaryJitterMs = jSONObject.getLong(key);
        }
    }

    @Override
    public SamplingConfig clone() {
        // Goes through the copy constructor, so the result is a new SamplingConfig with all eight
        // fields copied.
        return new SamplingConfig(this);
    }
}
