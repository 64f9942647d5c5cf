/*
 * Maps a name to a new hf: the first decoded key gives kb, the second gives si, and any other name
 * or null gives null; b always returns null.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

public class oa implements l8 {
    @Override // com.tencent.bugly.proguard.l8
    public hf a(String str) {
        if (StringDecoder._se_v1("").intern().equals(str)) {
            return new kb();
        }
        if (StringDecoder._se_v1("").intern().equals(str)) {
            return new si();
        }
        return null;
    }

    @Override // com.tencent.bugly.proguard.l8
    public xe b(String str) {
        return null;
    }
}
