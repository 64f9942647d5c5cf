package com.tencent.bugly.proguard;

public class c1 {
}
