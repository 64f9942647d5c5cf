package com.tencent.bugly.proguard;

public class BooleanConfig {
}
