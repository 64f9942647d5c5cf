package com.tencent.bugly.proguard;

public class JsonBuilder2 {
}
