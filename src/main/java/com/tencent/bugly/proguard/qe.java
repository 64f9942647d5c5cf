package com.tencent.bugly.proguard;

import com.tencent.rmonitor.custom.CustomData;

/**
 * 按进程名取自定义数据的入口（qe.a.a() 为单例）；取法由调用方给的 ne 决定
 */
public class qe {
    public static class a {
        public static final qe INSTANCE = new qe();

        public static qe a() {
            return INSTANCE;
        }
    }

    public CustomData a(String processName, ne reader) {
        return reader == null ? null : reader.a(processName);
    }
}
