package com.tencent.bugly.proguard;

public class ConfigItem2 {
}
