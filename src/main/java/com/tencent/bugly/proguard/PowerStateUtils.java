package com.tencent.bugly.proguard;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

/**
 * 按厂商/机型修正电流读数：电流符号相反的厂商与机型、单位混用的厂商（名单为隐藏串，这里是空的）
 */
public class PowerStateUtils {
    public static final String[] INVERTED_VENDORS = {StringDecoder._se_v1("").intern()};
    public static final String[] INVERTED_MODELS = {StringDecoder._se_v1("").intern()};
    public static final String[] MIXED_UNIT_VENDORS = {StringDecoder._se_v1("").intern()};

    public static boolean isInvertedCurrentVendor() {
        return matches(INVERTED_VENDORS, Build.MANUFACTURER);
    }

    public static boolean isInvertedCurrentModel() {
        return matches(INVERTED_MODELS, Build.MODEL);
    }

    public static boolean isMixedUnitCurrentVendor() {
        return matches(MIXED_UNIT_VENDORS, Build.MANUFACTURER);
    }

    private static boolean matches(String[] names, String value) {
        if (value == null) {
            return false;
        }
        for (String name : names) {
            if (name.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
