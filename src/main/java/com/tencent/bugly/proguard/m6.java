package com.tencent.bugly.proguard;

import org.json.JSONObject;

/**
 * 句柄泄露插件的配置（g6 读取）：l 句柄数阈值，n 最低位为开启 O 及以上的句柄跟踪，o 最低位为 g6.h() 的开关，
 * p 是否开启句柄泄露检测，q 是否开启 R 及以上的检测项，r 采样率
 */
public class m6 extends hf {
    public int l = 800;
    public int n = 0;
    public int o = 0;
    public boolean p = false;
    public boolean q = false;
    public double r = 0.0;

    public m6() {
        super(g6.b);
    }

    /** 下发内容的键名是隐藏串（空），读不到；用默认值 */
    @Override
    public void a(JSONObject root) {
    }
}
