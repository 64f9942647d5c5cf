/*
 * Maps a name to a new instance. a(String) yields a c8 built with that name for one accepted
 * value, and b(String) yields one of seven types, each tied to its own constant.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

public class g3 implements l8 {
    @Override
    public hf a(String name) {
        if (StringDecoder._se_v1("").intern().equals(name)) {
            return new c8(name);
        }
        return null;
    }

    /**
     * Constants are tested in order and the first match wins. A null or unmatched name returns
     * null.
     */
    @Override
    public xe b(String name) {
        if (StringDecoder._se_v1("").intern().equals(name)) {
            return new f3();
        }
        if (StringDecoder._se_v1("").intern().equals(name)) {
            return new z4();
        }
        if (StringDecoder._se_v1("").intern().equals(name)) {
            return new j5();
        }
        if (StringDecoder._se_v1("").intern().equals(name)) {
            return new s3();
        }
        if (StringDecoder._se_v1("").intern().equals(name)) {
            return new d5();
        }
        if (StringDecoder._se_v1("").intern().equals(name)) {
            return new zh();
        }
        if (StringDecoder._se_v1("").intern().equals(name)) {
            return new kf();
        }
        return null;
    }
}
