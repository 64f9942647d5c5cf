package com.tencent.bugly.proguard;

public interface RecordDb {
}
