package com.tencent.bugly.proguard;

public interface JsonSerializable {
}
