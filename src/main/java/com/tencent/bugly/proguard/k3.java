package com.tencent.bugly.proguard;

public class k3 {
}
