package com.tencent.bugly.proguard;

public class v1 {
}
