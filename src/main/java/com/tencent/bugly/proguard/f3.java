package com.tencent.bugly.proguard;

public class f3 {
}
