package com.tencent.bugly.proguard;

public class MonitorSettings {
    public static class Flags {
        /** 调试时忽略下发开关，强制启用监控 */
        public static boolean forceEnabled = false;
    }
}
