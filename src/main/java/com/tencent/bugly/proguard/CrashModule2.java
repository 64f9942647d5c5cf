package com.tencent.bugly.proguard;

public class CrashModule2 {
}
