/*
 * Frame-monitoring configuration built on BaseItem, holding three report intervals, two record
 * caps and a stack sampling period. Each value has a default that parseJson replaces only when the
 * JSON carries a value inside its allowed range. parseJson runs the base parser, then
 * parseIntervals, then parseCounts, and finally reads the sample period. copyFrom copies the same
 * six fields, and the copy constructor and clone both rely on it.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

public class FrameMonitorConfig extends BaseItem {
    // 周期的上下限（秒）
    public static final long MIN_INTERVAL_SECONDS = 30L; // 30s
    /**
     * Bounds are in seconds; accepted values are multiplied by MS_PER_SECOND, so the stored range
     * is 30,000 to 14,400,000 ms.
     */
    public static final long MAX_INTERVAL_SECONDS = 14400L; // 14400 s = 4h

    /**
     * Configured sample periods below this are ignored, and the previous stackSampleMs is kept.
     */
    public static final int MIN_SAMPLE_INTERVAL = 500;

    // 默认间隔，如果没有配置，或者配置不合理，则使用该值
    public static final long DEFAULT_INTERVAL_MS = 30000L;

    public static final int DEFAULT_SAMPLE_INTERVAL = 5000;

    public static final long MS_PER_SECOND = 1000L;
    public static final int DEFAULT_PERIOD_MS = (int) MS_PER_SECOND;

    public long primaryIntervalMs = DEFAULT_INTERVAL_MS;

    public long secondaryIntervalMs = DEFAULT_INTERVAL_MS;

    public long tertiaryIntervalMs = DEFAULT_INTERVAL_MS;

    /**
     * 一类数据 maxRecords 个
     */
    public int maxRecords = 100;

    /**
     * 二类数据 maxCount2 个，不超过 maxRecords
     */
    public int maxCount2 = 50;

    /**
     * 栈采样的间隔
     */
    public int stackSampleMs = DEFAULT_SAMPLE_INTERVAL;


    public FrameMonitorConfig() {
        super(StringDecoder._se_v1("").intern(), false, DEFAULT_PERIOD_MS, 1.0f, 0.0f, 100);
    }

    public FrameMonitorConfig(FrameMonitorConfig copy) {
        // super(copy) handles the base part, and copyFrom then copies this class's six fields as
        // well.
        super(copy);
        copyFrom(copy);
    }

    @Override
    public void copyFrom(BaseItem that) {
        super.copyFrom(that);
        // A BaseItem that is not a FrameMonitorConfig contributes only its base fields and leaves
        // these six unchanged.
        if (that instanceof FrameMonitorConfig) {
            FrameMonitorConfig item = (FrameMonitorConfig) that;
            this.primaryIntervalMs = item.primaryIntervalMs;
            this.secondaryIntervalMs = item.secondaryIntervalMs;
            this.tertiaryIntervalMs = item.tertiaryIntervalMs;
            this.maxRecords = item.maxRecords;
            this.maxCount2 = item.maxCount2;
            this.stackSampleMs = item.stackSampleMs;
        }
    }

    @Override
    public FrameMonitorConfig clone() {
        return new FrameMonitorConfig(this);
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);

        parseIntervals(jsonObject);
        parseCounts(jsonObject);

        String SAMPLE_PERIOD_MS = StringDecoder._se_v1("").intern();
        if (jsonObject.has(SAMPLE_PERIOD_MS)) {
            int sampleMs = jsonObject.optInt(SAMPLE_PERIOD_MS);

            // A value of 300 is ignored and 500 is accepted. optInt yields 0 for a non-numeric
            // value, which fails the check and keeps the default of 5000.
            if (sampleMs >= MIN_SAMPLE_INTERVAL) {
                this.stackSampleMs = sampleMs;
            }
        }
    }

    public void parseIntervals(JSONObject jsonObject) {
        String MAX_INTERVAL = StringDecoder._se_v1("").intern();
        if (jsonObject.has(MAX_INTERVAL)) {
            long interval = jsonObject.optLong(MAX_INTERVAL);
            // Accepts 30 to 14400 seconds inclusive. For example, 60 becomes 60,000 ms, while 20
            // or 20000 leaves the previous value; a non-numeric value reads as 0 and is rejected.
            if (interval >= MIN_INTERVAL_SECONDS && interval <= MAX_INTERVAL_SECONDS) {
                this.primaryIntervalMs = interval * MS_PER_SECOND;
            }
        }

        String MAX_INTERVAL_2 = StringDecoder._se_v1("").intern();
        if (jsonObject.has(MAX_INTERVAL_2)) {
            long interval2 = jsonObject.optLong(MAX_INTERVAL_2);
            if (interval2 >= MIN_INTERVAL_SECONDS && interval2 <= MAX_INTERVAL_SECONDS) {
                this.secondaryIntervalMs = interval2 * MS_PER_SECOND;
            }
        }

        String MAX_INTERVAL_3 = StringDecoder._se_v1("").intern();
        if (jsonObject.has(MAX_INTERVAL_3)) {
            long interval3 = jsonObject.optLong(MAX_INTERVAL_3);
            if (interval3 >= MIN_INTERVAL_SECONDS && interval3 <= MAX_INTERVAL_SECONDS) {
                this.tertiaryIntervalMs = interval3 * MS_PER_SECOND;
            }
        }
    }

    public void parseCounts(JSONObject jsonObject) {
        String MAX_RECORDS = StringDecoder._se_v1("").intern();
        if (jsonObject.has(MAX_RECORDS)) {
            int num = jsonObject.optInt(MAX_RECORDS);
            // Only 1 to 1000 is accepted; 0, negative, non-numeric or larger values keep the
            // previous count.
            if ((num > 0) && (num <= 1000)) {
                this.maxRecords = num;
            }
        }

        String MAX_COUNT_2 = StringDecoder._se_v1("").intern();
        if (jsonObject.has(MAX_COUNT_2)) {
            int num2 = jsonObject.optInt(MAX_COUNT_2);
            if ((num2 > 0) && (num2 <= 1000)) {
                this.maxCount2 = num2;
            }
        }

        // Runs after both counts are read, even when neither key was present, so maxCount2 never
        // exceeds maxRecords. For example, maxRecords 30 with maxCount2 50 leaves 30.
        if (this.maxCount2 > this.maxRecords) {
            this.maxCount2 = this.maxRecords;
        }
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern()
                + primaryIntervalMs + StringDecoder._se_v1("").intern()
                + secondaryIntervalMs + StringDecoder._se_v1("").intern()
                + tertiaryIntervalMs + StringDecoder._se_v1("").intern()
                + maxRecords + StringDecoder._se_v1("").intern()
                + maxCount2 + StringDecoder._se_v1("").intern()
                + stackSampleMs + StringDecoder._se_v1("").intern();
    }
}
