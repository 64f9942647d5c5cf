package com.tencent.bugly.proguard;

public class DeviceInfo2 {
}
