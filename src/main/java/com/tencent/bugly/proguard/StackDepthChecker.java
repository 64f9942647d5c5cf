package com.tencent.bugly.proguard;

import java.util.Map;

/**
 * FD 统计分项：类型 2 的各链接目标计数
 */
public class StackDepthChecker extends DataProvider<Map<Integer, StatCounter>> {
    @Override
    public String getKey() {
        return "fd_pipe";
    }

    @Override
    public Map<String, Integer> extract(Map<Integer, StatCounter> stats) {
        StatCounter statCounter = stats.get(2);
        return statCounter != null ? statCounter.getCounts() : null;
    }
}
