package com.tencent.bugly.proguard;

/**
 * 慢函数追踪的开关：调试面板经 ToastDelegate 打开或关闭
 */
public class EvilMethodConfig {
    public static final EvilMethodConfig config = new EvilMethodConfig();

    public volatile boolean enable = false;
}
