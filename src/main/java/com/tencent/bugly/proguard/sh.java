package com.tencent.bugly.proguard;

public class sh {
}
