package com.tencent.bugly.proguard;

/**
 * JceValue：byte 值
 */
public class ByteValue extends NumberValue {
    public byte value;

    public ByteValue(byte value, int tag) {
        super(tag);
        this.value = value;
    }

    @Override
    public Number numberValue() {
        return this.value;
    }
}
