package com.tencent.bugly.proguard;

/**
 * 按名称登记、从 JSON 读取的配置基类：f 为名称，g 为是否开启
 */
public abstract class hf extends xe implements IConfig {
    public final String f;
    public boolean g = false;

    public hf(String name) {
        this.f = name;
    }

    @Override
    public String getName() {
        return f;
    }
}
