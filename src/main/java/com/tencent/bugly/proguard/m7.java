package com.tencent.bugly.proguard;

/**
 * 上报开关：停止上报后 g() 为真，SLA 事件不再发出
 */
public class m7 {
    public static volatile boolean a = false;

    public static void a(boolean stopped) {
        a = stopped;
    }

    public static boolean g() {
        return a;
    }
}
