package com.tencent.bugly.proguard;

import java.util.Map;

/**
 * 第二项采集（类型 2）的分项：它的结果数据本身就是计数表
 */
public class SecondaryChecker extends DataProvider<Map<String, Integer>> {
    @Override
    public String getKey() {
        return "fd_dump";
    }

    @Override
    public Map<String, Integer> extract(Map<String, Integer> counts) {
        return counts == null || counts.isEmpty() ? null : counts;
    }
}
