package com.tencent.bugly.proguard;

public class u7 {
}
