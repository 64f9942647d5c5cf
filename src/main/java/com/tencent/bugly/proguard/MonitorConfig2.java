/*
 * Holds the tunable settings of one monitor on top of BaseItem. Typed fields start from fixed
 * defaults in the no-argument constructor and are overwritten from a JSON object by parseJson.
 * parseJson first lets BaseItem read its own part, then delegates to parseBaseFields and
 * parseTimingFields. Only keys present in the JSON change a field, so repeated parsing layers
 * updates over earlier values. copyFrom, the copy constructor and clone all carry over every field
 * declared here.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import lombok.Getter;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorConfig2 extends BaseItem {

    public static final long DEFAULT_TIMEOUT = 180000L;
    public static final long DEFAULT_WINDOW_LONG = 3000L;
    public static final float DEFAULT_SAMPLE_RATIO = 0.1f;
    public static final long DEFAULT_BATCH_WINDOW = 3000L;
    public static final long DEFAULT_LIMIT = 52L;
    public static final int DEFAULT_MAX_COUNT = 30;
    public static final boolean DEFAULT_ENABLED = true;
    public static final long DEFAULT_LIMIT_SMALL = 200L;
    public static final String DEFAULT_KEY_MSG = "msg";
    public static final long DEFAULT_MIN_INTERVAL = 20L;
    public static final String DEFAULT_KEY_MSG_ALT = "msg";
    public static final String DEFAULT_EMPTY = "";
    /**
     * Lower bound applied to the limit key in parseJson; DEFAULT_LIMIT is the value used until
     * that key appears.
     */
    public static final long MIN_SECONDS = 5L;
    public static final int MAX_ITEMS = 100;

    @Getter
    public boolean reportEnabled;

    @Getter
    public long limit;

    @Getter
    public boolean autoStart;

    @Getter
    public long batchWindow;

    @Getter
    public long minInterval;

    @Getter
    public boolean flagEnabled;

    public String stringValue;

    @Getter public int maxCount3;
    @Getter public long timeout;
    @Getter public boolean switchOn;
    @Getter public float sampleRatio;

    public MonitorConfig2() {
        // Passes fixed arguments to BaseItem. The remaining fields take the DEFAULT_ constants,
        // with reportEnabled starting false.
        super(StringDecoder._se_v1("").intern(), false, MAX_ITEMS, DEFAULT_SAMPLE_RATIO, (int) DEFAULT_LIMIT_SMALL);
        this.reportEnabled = false;
        this.limit = DEFAULT_LIMIT;
        this.autoStart = DEFAULT_ENABLED;
        this.maxCount3 = DEFAULT_MAX_COUNT;
        this.switchOn = DEFAULT_ENABLED;
        this.minInterval = DEFAULT_MIN_INTERVAL;
        this.batchWindow = DEFAULT_WINDOW_LONG;
        this.timeout = DEFAULT_TIMEOUT;
        this.flagEnabled = DEFAULT_ENABLED;
        this.stringValue = StringDecoder._se_v1("").intern();
    }

    /**
     * Runs BaseItem's copy constructor and then copyFrom, which copies BaseItem's part once more
     * along with every field of this class.
     */
    public MonitorConfig2(MonitorConfig2 monitorConfig2) {
        super(monitorConfig2);
        copyFrom(monitorConfig2);
    }

    @Override
    public void copyFrom(BaseItem baseItem) {
        // A null source is ignored. A source that is only a BaseItem updates the base part and
        // leaves this class's fields as they were.
        if (baseItem != null) {
            super.copyFrom(baseItem);
            if (baseItem instanceof MonitorConfig2) {
                MonitorConfig2 monitorConfig = (MonitorConfig2) baseItem;
                sampleRatio = monitorConfig.sampleRatio;
                reportEnabled = monitorConfig.reportEnabled;
                autoStart = monitorConfig.autoStart;
                limit = monitorConfig.limit;
                switchOn = monitorConfig.switchOn;
                maxCount3 = monitorConfig.maxCount3;
                minInterval = monitorConfig.minInterval;
                batchWindow = monitorConfig.batchWindow;
                timeout = monitorConfig.timeout;
                flagEnabled = monitorConfig.flagEnabled;
                stringValue = monitorConfig.stringValue;
            }
        }
    }

    @Override
    public void parseJson(JSONObject json) {
        String secondaryValue = StringDecoder._se_v1("").intern();
        String primaryValue = StringDecoder._se_v1("").intern();
        String valueKey = StringDecoder._se_v1("").intern();
        String flagKey = StringDecoder._se_v1("").intern();
        String limitKey = StringDecoder._se_v1("").intern();
        // A null object changes nothing. Any Throwable from the helpers is caught and logged, so
        // fields assigned before the failure keep their new values while later ones keep their old
        // ones.
        if (json != null) {
            super.parseJson(json);
            try {
                parseBaseFields(json);
                if (json.has(limitKey)) {
                    long optLong = json.optLong(limitKey);
                    // Values under MIN_SECONDS are raised to it: 3 becomes 5, while 60 stays 60. A
                    // non-numeric value, which optLong reads as 0, also becomes 5.
                    this.limit = optLong < MIN_SECONDS ? MIN_SECONDS : optLong;
                }
                parseTimingFields(json);
                if (json.has(flagKey)) {
                    this.flagEnabled = json.optBoolean(flagKey);
                }
                // stringValue changes only when the value equals one of the two accepted strings;
                // anything else leaves the current value.
                if (json.has(valueKey)) {
                    String optString = json.optString(valueKey);
                    if (primaryValue.equals(optString)) {
                        this.stringValue = primaryValue;
                        return;
                    }
                    if (secondaryValue.equals(optString)) {
                        this.stringValue = secondaryValue;
                    }
                }
            } catch (Throwable e) {
                String message = ExceptionFormatter.format(StringDecoder._se_v1("").intern(), e);
                Logger.INSTANCE.e(StringDecoder._se_v1("").intern(), message);
            }
        }
    }

    /**
     * Returns a new instance built by the copy constructor rather than by Object.clone.
     */
    @Override
    public BaseItem clone() {
        return new MonitorConfig2(this);
    }

    /**
     * Reads the ratio and two switches. When a present value has the wrong type, org.json's
     * optDouble gives NaN and optBoolean gives false. The ratio is narrowed from double to float.
     */
    public final void parseBaseFields(JSONObject json) throws JSONException {
        String key;
        key = StringDecoder._se_v1("").intern();
        if (json.has(key)) {
            this.sampleRatio = (float) json.optDouble(key);
        }
        key = StringDecoder._se_v1("").intern();
        if (json.has(key)) {
            this.autoStart = json.optBoolean(key);
        }
        key = StringDecoder._se_v1("").intern();
        if (json.has(key)) {
            this.reportEnabled = json.optBoolean(key);
        }
    }

    /**
     * Each count or duration key falls back to its DEFAULT_ constant when the parsed value is zero
     * or negative. For example, a maxCount3 of -1 becomes 30 and a timeout of 0 becomes 180000.
     * optInt and optLong also give 0 for non-numeric text, which takes the same path.
     */
    public final void parseTimingFields(JSONObject json) throws JSONException {
        String key;
        key = StringDecoder._se_v1("").intern();
        if (json.has(key)) {
            this.switchOn = json.optBoolean(key);
        }
        key = StringDecoder._se_v1("").intern();
        if (json.has(key)) {
            int optInt = json.optInt(key);
            this.maxCount3 = optInt <= 0 ? DEFAULT_MAX_COUNT : optInt;
        }
        key = StringDecoder._se_v1("").intern();
        if (json.has(key)) {
            long optLong = json.optLong(key);
            this.minInterval = optLong <= 0 ? DEFAULT_MIN_INTERVAL : optLong;
        }
        key = StringDecoder._se_v1("").intern();
        if (json.has(key)) {
            long optLong = json.optLong(key);
            this.batchWindow = optLong <= 0 ? DEFAULT_WINDOW_LONG : optLong;
        }
        key = StringDecoder._se_v1("").intern();
        if (json.has(key)) {
            long optLong = json.optLong(key);
            this.timeout = optLong <= 0 ? DEFAULT_TIMEOUT : optLong;
        }
    }

}
