package com.tencent.bugly.proguard;

/**
 * JceValue：字节串值
 */
public class BytesValue extends JceValue {
    public byte[] value;

    public BytesValue(byte[] value, int tag) {
        super(tag);
        this.value = value;
    }
}
