package com.tencent.bugly.proguard;

/**
 * JceValue：float 值
 */
public class FloatValue extends NumberValue {
    public float value;

    public FloatValue(float value, int tag) {
        super(tag);
        this.value = value;
    }

    @Override
    public Number numberValue() {
        return this.value;
    }
}
