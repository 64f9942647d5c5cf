package com.tencent.bugly.proguard;

public class s0 {
}
