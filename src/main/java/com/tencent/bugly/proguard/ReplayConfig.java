/*
 * Holds replay settings: enabled, quality and frame rate, defaulting to off, LOW and 1. fromJson
 * overwrites a setting only when its key is present.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.replay.BuglyReplayOptions.BuglyReplayQuality;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayConfig extends ConfigItem2 {

    public static final String REPLAY_REPORT_KEY = "replay_report";
    public static final String ENABLED_KEY = "enabled";
    public static final String QUALITY_KEY = "quality";
    public static final String FRAME_RATE_KEY = "frame_rate";

    public static final int DEFAULT_FRAME_RATE = 1;
    public static final int MAX_QUALITY_LEVEL = 3;
    /**
     * Maps quality levels 1 to 3 onto the quality enum; filled in the static block.
     */
    public static final Map<Integer, BuglyReplayQuality> QUALITY_MAP;
    public int frameRate;
    public BuglyReplayQuality quality;
    public Boolean enabled;

    public ReplayConfig() {
        frameRate = DEFAULT_FRAME_RATE;
        quality = BuglyReplayQuality.LOW;
        enabled = false;
    }

    @Override
    public String getName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        String enabledKey = StringDecoder._se_v1("").intern();
        if (json.has(enabledKey)) {
            // A value that cannot be read as a boolean gives false.
            enabled = json.optBoolean(enabledKey, false);
        }
        String qualityKey = StringDecoder._se_v1("").intern();
        if (json.has(qualityKey)) {
            // A non-numeric value throws a JSONException out of fromJson, leaving the frame rate
            // unread. Levels outside 1..3 are ignored: 2 gives MEDIUM, while 0 or 4 keeps the
            // previous quality.
            int qualityLevel = json.getInt(qualityKey);
            if (qualityLevel >= 1 && qualityLevel <= MAX_QUALITY_LEVEL) {
                quality = QUALITY_MAP.get(qualityLevel);
            }
        }
        String frameRateKey = StringDecoder._se_v1("").intern();
        if (json.has(frameRateKey)) {
            // A value that cannot be read as an int falls back to 1.
            frameRate = json.optInt(frameRateKey, DEFAULT_FRAME_RATE);
        }
    }

    public int getFrameRate() {
        return frameRate;
    }

    public BuglyReplayQuality getQuality() {
        return quality;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    static {
        QUALITY_MAP = new HashMap<>();
        QUALITY_MAP.put(1, BuglyReplayQuality.LOW);
        QUALITY_MAP.put(2, BuglyReplayQuality.MEDIUM);
        QUALITY_MAP.put(3, BuglyReplayQuality.HIGH);
    }
}
