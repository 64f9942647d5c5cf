package com.tencent.bugly.proguard;

public interface ConfigResult {
    String get(String key);
}
