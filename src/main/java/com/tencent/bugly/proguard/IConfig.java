package com.tencent.bugly.proguard;

/**
 * 远程下发的一项配置
 */
public interface IConfig {
    String getName();
}
