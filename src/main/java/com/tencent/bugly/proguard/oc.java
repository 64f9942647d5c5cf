/*
 * Jce struct holding one integer-to-bytes map at tag 0, which readFrom reads into q and writeTo
 * writes back.
 */
package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.Map;

public final class oc extends JceStruct implements Cloneable {
    public static Map<Integer, byte[]> r = null;
    public Map<Integer, byte[]> q;

    public oc() {
        this.q = null;
    }

    public oc(Map<Integer, byte[]> map) {
        this.q = map;
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Built on the first read and then shared by all instances; its one sample entry gives the
        // reader the key and value types to decode.
        if (r == null) {
            r = new HashMap<>();
            byte[] defaultValue = {0};
            r.put(0, defaultValue);
        }
        this.q = (Map) jceInputStream.read((Object) r, 0, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.q, 0);
    }
}
