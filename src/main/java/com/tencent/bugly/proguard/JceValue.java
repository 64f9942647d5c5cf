/*
 * Base type for tagged values, whose static factories wrap a primitive, string, byte array, array,
 * map or struct in a subclass that carries the tag. Integers 0 to 255 come from a shared table of
 * SmallIntValue instances built once in the static initializer, so repeated lookups return the
 * same object.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

public class JceValue {
    /**
     * Index i holds SmallIntValue(i) once the static block has run; the table length of 256 sets
     * the valid range for fromCache.
     */
    public static SmallIntValue[] cache = new SmallIntValue[256];

    static {
        int count = cache.length;
        for (int i = 0; i < count; i++) {
            cache[i] = new SmallIntValue(i);
        }
    }

    public static JceValue forByte(byte value, int tag) {
        return new ByteValue(value, tag);
    }

    public static JceValue forDouble(double value, int tag) {
        return new DoubleValue(value, tag);
    }

    public static JceValue forFloat(float value, int tag) {
        return new FloatValue(value, tag);
    }

    /**
     * Takes no tag and returns the shared instance. A key of 300 or -1 throws JceDecodeException,
     * with the key appended to a decoded message.
     */
    public static JceValue fromCache(int key) {
        if ((key >= 0) && (key < cache.length)) {
            return cache[key];
        }
        throw new JceDecodeException(ValueEncoder.concat(StringDecoder._se_v1("").intern(), key));
    }

    public static JceValue forIntPair(int key, int value) {
        return new IntPairValue(key, value);
    }

    public static JceValue forLong(long value, int tag) {
        return new LongValue(value, tag);
    }

    public static JceValue forString(String value, int tag) {
        return new StringValue(value, tag);
    }

    public static JceValue forShort(short value, int tag) {
        return new ShortValue(value, tag);
    }

    public static JceValue forBytes(byte[] value, int tag) {
        return new BytesValue(value, tag);
    }

    public static JceValue forArray(JceValue[] value, int tag) {
        return new ArrayValue(value, tag);
    }

    public static JceValue forMap(JceValue[] keys, JceValue[] values, int tag) {
        return new ob(keys, values, tag);
    }

    public static JceValue forStruct(JceValue[] mapped, int tag) {
        return new SortedKeyedTable(mapped, tag);
    }

    public int tag;

    public JceValue(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return this.tag;
    }
}
