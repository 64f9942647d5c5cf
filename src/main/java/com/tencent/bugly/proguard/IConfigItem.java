package com.tencent.bugly.proguard;

/**
 * 可从 JSON 解析的配置项
 */
public interface IConfigItem extends IConfig {
}
