/*
 * Resolves a config key to an m2 object: both methods return a new m2 for one fixed key and null
 * for any other key.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

public class n2 implements l8 {
    @Override
    public hf a(String str) {
        // equals is called on the constant, so a null str returns null instead of throwing.
        if (H9b2be54f._se_v1("").intern().equals(str)) {
            return new m2(str);
        }
        return null;
    }

    @Override
    public xe b(String str) {
        if (H9b2be54f._se_v1("").intern().equals(str)) {
            return new m2(str);
        }
        return null;
    }
}
