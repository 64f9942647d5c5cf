package com.tencent.rmonitor.looper;

/**
 * 卡顿的有效部分：d 有效卡顿总时长（毫秒），f 有效卡顿次数
 */
public class LagParam {
    public long d;
    public int f;
}
