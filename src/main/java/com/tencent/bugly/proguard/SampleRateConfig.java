/*
 * Holds sampling rates per case, read from a JSON config, and decides whether a named case is
 * sampled. Each instance draws one random value per case at construction, and those values never
 * change afterwards, so each case's decision stays the same for the life of the instance. a()
 * overwrites only the rates present in the JSON. checkCondition compares a case's rate with its
 * drawn value. shouldSample finds the registered instance through ConfigRegistry and applies that
 * check.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.base.config.ConfigRegistry;

import org.json.JSONObject;

public class SampleRateConfig extends hf {

    public static final String FIRST_KEY = "";
    public static final String SECOND_KEY = "";
    public static final String THIRD_KEY = "";
    public static final String FOURTH_KEY = "";
    public static final String FIFTH_KEY = "";
    public static final String SIXTH_KEY = "";
    public static final String SEVENTH_KEY = "";

    /**
     * Rates are compared directly with values from Math.random, so 0 almost never passes and 1 or
     * more always passes.
     */
    public float firstRate;
    public float secondRate;
    public float thirdRate;
    public float fourthRate;
    public float fifthRate;
    /**
     * Drawn once per instance in the constructor; a() does not reset them.
     */
    public float firstRandom;
    public float secondRandom;
    public float thirdRandom;
    public float fifthRandom;
    public float fourthRandom;

    // A case is sampled when its configured rate reaches the random value drawn for it at construction.
    public static boolean shouldSample(String caseName) {
        // If the registry holds no config under this name, or holds one of another type, the case
        // is not sampled.
        hf config = ConfigRegistry.getInstance().getConfig(StringDecoder._se_v1("").intern());
        if (config instanceof SampleRateConfig) {
            // Rejected cases are logged at info level; accepted ones return true silently.
            if (!((SampleRateConfig) config).checkCondition(caseName)) {
                Logger logger = Logger.INSTANCE;
                String tag = StringDecoder._se_v1("").intern();
                logger.i(tag, caseName + StringDecoder._se_v1("").intern());
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void a(JSONObject root) {
        String fourthRateKey = StringDecoder._se_v1("").intern();
        String fifthRateKey = StringDecoder._se_v1("").intern();
        String thirdRateKey = StringDecoder._se_v1("").intern();
        String secondRateKey = StringDecoder._se_v1("").intern();
        String firstRateKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        try {
            // A null root is logged, and all rates keep their current values.
            if (root == null) {
                Logger logger = Logger.INSTANCE;
                String message = StringDecoder._se_v1("").intern();
                logger.i(tag, message);
                return;
            }
            // Each rate is overwritten only when its key is present, and the double is narrowed to
            // float. If a value cannot be read as a number, the exception ends the updates there,
            // so rates already set stay and later ones keep their old values.
            if (root.has(firstRateKey)) {
                this.firstRate = (float) root.getDouble(firstRateKey);
            }
            if (root.has(secondRateKey)) {
                this.secondRate = (float) root.getDouble(secondRateKey);
            }
            if (root.has(thirdRateKey)) {
                this.thirdRate = (float) root.getDouble(thirdRateKey);
            }
            if (root.has(fifthRateKey)) {
                this.fifthRate = (float) root.getDouble(fifthRateKey);
            }

            if (root.has(fourthRateKey)) {
                this.fourthRate = (float) root.getDouble(fourthRateKey);
            }

        } catch (Throwable tr) {
            Logger logger2 = Logger.INSTANCE;
            String message = StringDecoder._se_v1("").intern();
            logger2.exception(tag, message, tr);
        }
    }

    public boolean checkCondition(String str) {
        // The hash code picks a branch and equals confirms the exact name, so an unknown name or a
        // hash match with a different text ends up at the warning below. A null name throws
        // NullPointerException here.
        switch (str.hashCode()) {
            case -1714796731:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    // Example: with fourthRate 0.3 and fourthRandom 0.42 this returns false; if
                    // fourthRandom were 0.2 it would return true.
                    return this.fourthRate >= this.fourthRandom;
                }
                break;
            case -558327676:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    return this.firstRate >= this.firstRandom;
                }
                break;
            case 877289295:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    return this.thirdRate >= this.thirdRandom;
                }
                break;
            case 1161472016:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    return this.secondRate >= this.secondRandom;
                }
                break;
            case 2144791589:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    return this.fifthRate >= this.fifthRandom;
                }
                break;
        }
        // Any name that matches no case is logged as a warning and is never sampled.
        Logger logger = Logger.INSTANCE;
        String tag = StringDecoder._se_v1("").intern();
        logger.w(tag, str + StringDecoder._se_v1("").intern());
        return false;
    }

    public SampleRateConfig(String str) {
        super(str);

        // Defaults: the first and fifth cases pass only when their drawn value is exactly 0, and
        // the second, third and fourth always pass until the JSON changes them.
        this.firstRate = 0.0f;
        this.secondRate = 1.0f;
        this.thirdRate = 1.0f;
        this.fourthRate = 1.0f;
        this.fifthRate = 0.0f;
        this.firstRandom = (float) Math.random();
        this.secondRandom = (float) Math.random();
        this.thirdRandom = (float) Math.random();
        this.fifthRandom = (float) Math.random();
        this.fourthRandom = (float) Math.random();
    }
}
