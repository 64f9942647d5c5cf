package com.tencent.bugly.proguard;

public class b2 {
}
