package com.tencent.bugly.proguard;

public class DeviceInfoProvider {
}
