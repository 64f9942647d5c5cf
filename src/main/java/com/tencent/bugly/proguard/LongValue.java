package com.tencent.bugly.proguard;

/**
 * JceValue：long 值
 */
public class LongValue extends NumberValue {
    public long value;

    public LongValue(long value, int tag) {
        super(tag);
        this.value = value;
    }

    @Override
    public Number numberValue() {
        return this.value;
    }
}
