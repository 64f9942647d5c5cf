package com.tencent.bugly.proguard;

/**
 * 只有开关的配置项
 */
public class BooleanConfig extends ConfigItem {
}
