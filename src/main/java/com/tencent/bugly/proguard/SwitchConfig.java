package com.tencent.bugly.proguard;

/**
 * 功能开关配置，isEnabled 取下发的 enabled 值
 */
public class SwitchConfig extends BooleanConfig {
}
