package com.tencent.bugly.proguard;

/**
 * JceValue：以 key 为 tag 的 int 值
 */
public class IntPairValue extends NumberValue {
    public int value;

    public IntPairValue(int key, int value) {
        super(key);
        this.value = value;
    }

    @Override
    public Number numberValue() {
        return this.value;
    }
}
