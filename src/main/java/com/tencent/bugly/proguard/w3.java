package com.tencent.bugly.proguard;

import com.tencent.rmonitor.custom.CustomData;

/**
 * 崩溃记录取自定义数据：本进程取当前数据，其他进程取该进程留下的那份
 */
public class w3 {
    public static CustomData a() {
        return CustomDataHolder.getData();
    }

    public static CustomData a(CustomData processData) {
        return processData == null ? null : processData.clone();
    }
}
