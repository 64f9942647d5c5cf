package com.tencent.bugly.proguard;

/**
 * JceValue：数组值
 */
public class ArrayValue extends JceValue {
    public JceValue[] value;

    public ArrayValue(JceValue[] value, int tag) {
        super(tag);
        this.value = value;
    }
}
