package com.tencent.bugly.proguard;

public class d5 {
}
