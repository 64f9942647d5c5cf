package com.tencent.bugly.proguard;

/**
 * JceValue：0..255 的小整数，tag 与值相同（JceValue.cache 里作按 tag 查找的键）
 */
public class SmallIntValue extends NumberValue {
    public int value;

    public SmallIntValue(int value) {
        super(value);
        this.value = value;
    }

    @Override
    public Number numberValue() {
        return this.value;
    }
}
