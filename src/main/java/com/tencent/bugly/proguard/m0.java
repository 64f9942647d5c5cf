package com.tencent.bugly.proguard;

public class m0 {
}
