package com.tencent.bugly.proguard;

/**
 * 以对象为参数的设置命令的处理者；true 表示已接受
 */
public interface ObjectCommandHandler {
    boolean handleObject(Object value);
}
