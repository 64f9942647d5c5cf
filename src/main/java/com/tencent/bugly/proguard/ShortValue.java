package com.tencent.bugly.proguard;

/**
 * JceValue：short 值
 */
public class ShortValue extends NumberValue {
    public short value;

    public ShortValue(short value, int tag) {
        super(tag);
        this.value = value;
    }

    @Override
    public Number numberValue() {
        return this.value;
    }
}
