package com.tencent.bugly.proguard;

import com.tencent.rmonitor.custom.CustomData;

public class CustomDataHolder {
    private static final CustomData DATA = new CustomData();

    public static CustomData getData() {
        return DATA;
    }
}
