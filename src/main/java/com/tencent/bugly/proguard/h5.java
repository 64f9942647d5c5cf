package com.tencent.bugly.proguard;

public class h5 {
}
