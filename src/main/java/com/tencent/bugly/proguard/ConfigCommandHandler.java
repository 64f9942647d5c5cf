package com.tencent.bugly.proguard;

/**
 * 以字符串为参数的设置命令的处理者；true 表示已接受
 */
public interface ConfigCommandHandler {
    boolean handleCommand(String value);
}
