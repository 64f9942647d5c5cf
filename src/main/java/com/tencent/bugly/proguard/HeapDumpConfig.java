package com.tencent.bugly.proguard;

import org.json.JSONObject;

/**
 * 堆转储插件的配置：h 每日转储上限，l 触发转储的已用堆占最大堆的百分比，o 连续超限几次后转储，
 * p 两次检查间 PSS 至少涨多少（KB）即转储，q 是否按 PSS 增长判断（M 及以上）
 */
public class HeapDumpConfig extends hf {
    public int h = 1;
    public int l = 90;
    public int o = 3;
    public int p = 5;
    public boolean q = false;

    public HeapDumpConfig(String name) {
        super(name);
    }

    /** 下发内容的键名是隐藏串（空），读不到；用默认值 */
    @Override
    public void a(JSONObject root) {
    }
}
