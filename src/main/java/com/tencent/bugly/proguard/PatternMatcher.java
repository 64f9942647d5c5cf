/*
 * Tests whole strings against one regular expression, compiled once when the class loads and
 * shared by all callers.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.regex.Pattern;

public class PatternMatcher {
    public static final Pattern pattern = Pattern.compile(StringDecoder._se_v1("").intern());
    public static final String CONST_A = "";
    public static final String CONST_B = "";
    public static final String CONST_C = "";
    public static final String CONST_D = "";
    public static final String CONST_E = "";
    public static final String CONST_F = "";
    public static final String CONST_G = "";
    public static final String CONST_H = "";
    public static final String CONST_I = "";

    /**
     * Returns true if the whole value matches the pattern; false on any error.
     */

    public static boolean matches2(String value) {
        // Each call makes its own Matcher, so the shared Pattern can serve several threads. A null
        // value makes matcher throw, and the catch logs it and turns it into false.
        try {
            return pattern.matcher(value).matches();
        } catch (Throwable e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), e);
            return false;
        }
    }
}
