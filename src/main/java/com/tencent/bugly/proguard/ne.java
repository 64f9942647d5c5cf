package com.tencent.bugly.proguard;

import com.tencent.rmonitor.custom.CustomData;

/**
 * qe 中没有该进程的数据时的取法：本进程取当前数据，其他进程没有可取的
 */
public class ne {
    public CustomData a(String processName) {
        return android.text.TextUtils.equals(processName, ch.d()) ? CustomDataHolder.getData() : null;
    }
}
