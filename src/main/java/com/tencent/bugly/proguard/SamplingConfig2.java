/*
 * A sampling configuration item that adds five settings (threshold, limit, enabled6, autoUpload,
 * ratio3) on top of BaseItem, each with a default. The copy constructor and clone both set these
 * defaults and then call copyFrom. copyFrom hands the base part to the superclass and copies the
 * extra fields only when the source is also a SamplingConfig2. parseJson overwrites only the keys
 * present in the JSON, so any absent key keeps its current value.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class SamplingConfig2 extends BaseItem {
    public double ratio3;
    public int threshold;
    public int limit;
    public boolean enabled6;
    public boolean autoUpload;

    public static final int VERSION =  1;

    public SamplingConfig2() {
        super(
                StringDecoder._se_v1("").intern(),
                false,
                10,
                0.5f,
                0.1f,
                800
        );
        threshold = 1;
        limit = 9;
        enabled6 = false;
        autoUpload = false;
        ratio3 = 1.0;
    }

    public SamplingConfig2(SamplingConfig2 other) {
        super(other);
        this.threshold = 1;
        this.limit = 9;
        this.enabled6 = false;
        this.autoUpload = false;
        this.ratio3 = 1.0;
        // copyFrom then overwrites the defaults just assigned with the values from other.
        this.copyFrom(other);
    }

    @Override
    public void copyFrom(BaseItem other) {
        super.copyFrom(other);
        // The extra fields are copied only from another SamplingConfig2; for any other BaseItem
        // only the superclass part is copied, and these five fields keep their current values.
        if (other instanceof SamplingConfig2) {
            SamplingConfig2 samplingConfig = (SamplingConfig2) other;
            this.threshold = samplingConfig.threshold;
            this.limit = samplingConfig.limit;
            this.enabled6 = samplingConfig.enabled6;
            this.autoUpload = samplingConfig.autoUpload;
            this.ratio3 = samplingConfig.ratio3;
        }
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        String ratio3Key = StringDecoder._se_v1("").intern();
        String autoUploadKey = StringDecoder._se_v1("").intern();
        String enabled6Key = StringDecoder._se_v1("").intern();
        String limitKey = StringDecoder._se_v1("").intern();
        String thresholdKey = StringDecoder._se_v1("").intern();
        // A null object is ignored entirely, so every field, base ones included, stays unchanged.
        if (jsonObject != null) {
            super.parseJson(jsonObject);
            // getInt and getBoolean throw when a value has the wrong type; that aborts the
            // remaining reads but keeps fields already assigned, and the exception is logged
            // rather than rethrown.
            try {
                if (jsonObject.has(thresholdKey)) {
                    this.threshold = jsonObject.getInt(thresholdKey);
                }
                if (jsonObject.has(limitKey)) {
                    this.limit = jsonObject.getInt(limitKey);
                }
                if (jsonObject.has(enabled6Key)) {
                    this.enabled6 = jsonObject.getBoolean(enabled6Key);
                }
                if (jsonObject.has(autoUploadKey)) {
                    this.autoUpload = jsonObject.getBoolean(autoUploadKey);
                }
                if (jsonObject.has(ratio3Key)) {
                    // optDouble returns 1.0 when the value cannot be read as a number, so ratio3
                    // never causes the catch below.
                    this.ratio3 = jsonObject.optDouble(ratio3Key, 1.0);
                }
            } catch (Throwable th) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), th);
            }
        }
    }


    @Override
    public SamplingConfig2 clone() {
        // A new object is built through the copy constructor instead of Object.clone, so the
        // defaults-then-copy sequence applies.
        return new SamplingConfig2(this);
    }

    @Override
    public String toString() {
        // The output interleaves fixed label strings with the base fields priority, maxCount and
        // ratio, followed by the five extra fields.
        StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
        sb.append(this.priority);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(this.maxCount);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(this.ratio);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(this.threshold);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(this.limit);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(this.enabled6);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(this.autoUpload);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(this.ratio3);
        sb.append(StringDecoder._se_v1("").intern());
        return sb.toString();
    }
}
