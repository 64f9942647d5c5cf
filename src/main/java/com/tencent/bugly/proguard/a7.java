package com.tencent.bugly.proguard;

public class a7 {
}
