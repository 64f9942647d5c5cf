package com.tencent.bugly.proguard;

public class o4 {
}
