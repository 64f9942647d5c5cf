package com.tencent.bugly.proguard;

/**
 * 按名称创建配置项的工厂
 */
public interface l8 {
    hf a(String name);

    xe b(String name);
}
