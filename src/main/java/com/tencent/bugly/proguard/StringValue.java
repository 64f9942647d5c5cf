package com.tencent.bugly.proguard;

/**
 * JceValue：字符串值
 */
public class StringValue extends JceValue {
    public String value;

    public StringValue(String value, int tag) {
        super(tag);
        this.value = value;
    }
}
