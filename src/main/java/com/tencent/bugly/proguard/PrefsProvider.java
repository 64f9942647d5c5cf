package com.tencent.bugly.proguard;

public class PrefsProvider {
}
