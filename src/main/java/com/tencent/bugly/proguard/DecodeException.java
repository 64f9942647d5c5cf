package com.tencent.bugly.proguard;

/**
 * JceAttributeMap / AttributeMap 取值解码失败
 */
public class DecodeException extends Exception {
    public DecodeException(Throwable cause) {
        super(cause);
    }
}
