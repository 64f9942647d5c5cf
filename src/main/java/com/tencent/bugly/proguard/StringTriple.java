/*
 * Immutable holder for three strings; construction throws RuntimeException if any argument is
 * null.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

public class StringTriple {
    public final String first;
    public final String second;
    public final String third;
    public StringTriple(String _first, String _second, String _third) {
        if (_first == null || _second == null || _third == null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
        this.first = _first;
        this.second = _second;
        this.third = _third;
    }
}
