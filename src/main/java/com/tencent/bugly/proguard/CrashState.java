package com.tencent.bugly.proguard;

/**
 * 各类崩溃捕获的开关状态
 */
public class CrashState {
    public boolean javaEnabled = false;
    public boolean userOpened = false;
    public boolean anrEnabled = false;
}
