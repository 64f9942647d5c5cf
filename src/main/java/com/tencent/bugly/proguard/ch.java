package com.tencent.bugly.proguard;

/**
 * 页面启动打点的 span ID
 */
public class ch {
    public static String d() {
        return SessionIdHelper.randomShortHex();
    }
}
