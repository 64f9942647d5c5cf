/*
 * Holds one timed result, with code, message, extras, duration, count and the time it was
 * received, filled from a JSON object, copied between records or cleared with reset. fromJson
 * stamps the current wall-clock time, reads each field with defaults for missing keys and logs the
 * result when debug logging is on.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class TimingRecord {
    public static final long MS_PER_SECOND = 1000;
    public long count = 0;
    public long durationMs = 0;
    public JSONObject extras = null;
    public String message = null;
    public int resultCode = 0;
    public long timestamp = 0;

    public TimingRecord() {
        reset();
    }

    public void reset() {
        this.extras = null;
        this.resultCode = 0;
        this.message = null;
        this.durationMs = 0;
        this.count = 0;
        this.timestamp = 0;
    }

    /**
     * Copies field by field and shares the same extras JSONObject rather than duplicating it; a
     * null source leaves this record unchanged.
     */
    public void copyFrom(TimingRecord timingRecord) {
        if (timingRecord == null) {
            return;
        }
        this.extras = timingRecord.extras;
        this.resultCode = timingRecord.resultCode;
        this.message = timingRecord.message;
        this.durationMs = timingRecord.durationMs;
        this.count = timingRecord.count;
        this.timestamp = timingRecord.timestamp;
    }

    public void log(String str) {
        // The line is built only when Logger.debug is set; durationMs is divided by 1000 with
        // integer division, so 2500 ms logs as 2.
        if (Logger.debug) {
            String[] args = new String[2];
            String line = str + StringDecoder._se_v1("").intern()
                    + this.resultCode
                    + StringDecoder._se_v1("").intern()
                    + this.message
                    + StringDecoder._se_v1("").intern()
                    + this.durationMs / 1000
                    + StringDecoder._se_v1("").intern()
                    + this.count
                    + StringDecoder._se_v1("").intern()
                    + this.timestamp;
            Logger logger = Logger.INSTANCE;
            args[0] = StringDecoder._se_v1("").intern();
            args[1] = line;
            logger.d(args);
        }
    }

    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // The timestamp is the local time of parsing, not a value read from the JSON.
        this.timestamp = System.currentTimeMillis();
        // Missing keys fall back to the opt defaults: 0 for the code, null for the extras and an
        // empty string for the message.
        this.resultCode = json.optInt(StringDecoder._se_v1("").intern());
        this.extras = json.optJSONObject(StringDecoder._se_v1("").intern());
        this.message = json.optString(StringDecoder._se_v1("").intern());
        // the duration is delivered in seconds
        this.durationMs = json.optLong(StringDecoder._se_v1("").intern(), 0) * 1000;
        // Unlike the duration, the count is stored as sent; a duration of 3 becomes 3000 ms while
        // a count of 3 stays 3.
        this.count = json.optLong(StringDecoder._se_v1("").intern(), 0);
        log(StringDecoder._se_v1("").intern());
    }
}
