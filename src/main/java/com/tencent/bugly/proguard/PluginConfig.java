package com.tencent.bugly.proguard;

/**
 * 自定义事件插件的配置：开关（BaseItem）与每个事件可带的数值属性、字符串属性个数上限
 */
public class PluginConfig extends BaseItem {
    public static final int DEFAULT_MAX_COUNT = 50;

    public int maxMetricCount = DEFAULT_MAX_COUNT;
    public int maxAttributeCount = DEFAULT_MAX_COUNT;

    public PluginConfig(String name) {
        super(name, true, DEFAULT_MAX_COUNT, 1.0F);
    }

    public int getMaxMetricCount() {
        return maxMetricCount;
    }

    public int getMaxAttributeCount() {
        return maxAttributeCount;
    }
}
