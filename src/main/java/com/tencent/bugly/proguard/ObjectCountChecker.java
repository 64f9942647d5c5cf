package com.tencent.bugly.proguard;

import java.util.Map;

/**
 * FD 统计分项：类型 4 的各链接目标计数
 */
public class ObjectCountChecker extends DataProvider<Map<Integer, StatCounter>> {
    @Override
    public String getKey() {
        return "fd_eventpoll";
    }

    @Override
    public Map<String, Integer> extract(Map<Integer, StatCounter> stats) {
        StatCounter statCounter = stats.get(4);
        return statCounter != null ? statCounter.getCounts() : null;
    }
}
