package com.tencent.bugly.proguard;

import com.tencent.rmonitor.custom.CustomData;

/**
 * 崩溃记录取自定义数据：a() 为本进程的当前数据，a(data) 为给定那份的副本
 */
public class w3 {
    public static CustomData a() {
        return CustomDataHolder.getData();
    }

    public static CustomData a(CustomData processData) {
        return processData == null ? null : processData.clone();
    }
}
