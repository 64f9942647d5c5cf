package com.tencent.bugly.proguard;

/**
 * JceValue：double 值
 */
public class DoubleValue extends NumberValue {
    public double value;

    public DoubleValue(double value, int tag) {
        super(tag);
        this.value = value;
    }

    @Override
    public Number numberValue() {
        return this.value;
    }
}
