package com.tencent.bugly.proguard;

public class e4 {
}
