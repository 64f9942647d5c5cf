package com.tencent.bugly.crashreport.crash.jni;

public class NativeCrashHandler {
}
