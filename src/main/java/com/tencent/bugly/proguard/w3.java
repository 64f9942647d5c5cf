package com.tencent.bugly.proguard;

public class w3 {
}
