package com.tencent.bugly.proguard;

public interface CacheStore2 {
}
