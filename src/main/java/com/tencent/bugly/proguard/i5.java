package com.tencent.bugly.proguard;

public class i5 {
}
