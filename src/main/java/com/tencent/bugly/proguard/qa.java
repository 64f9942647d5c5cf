package com.tencent.bugly.proguard;

/**
 * 卡顿检测参数：a 检测的抽样比例，b 卡顿阈值（毫秒），c 卡顿时采栈的间隔（毫秒），d 子线程规则带来的另一时长（毫秒）
 */
public class qa {
    public float a = 0.1F;
    public long b = 200L;
    public long c = 52L;
    public long d;
}
