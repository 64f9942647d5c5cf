package com.tencent.bugly.proguard;

public class l7 {
}
