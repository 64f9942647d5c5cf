/*
 * Provides, under a fixed key, the per-name counts from the StatCounter stored at key 8 of the
 * stats map.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Map;

public class ThreadDataStrategy extends DataProvider<Map<Integer, StatCounter>> {
    @Override
    public String getKey() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public Map<String, Integer> extract(Map<Integer, StatCounter> stats) {
        StatCounter statCounter = stats.get(Integer.valueOf(8));
        if (statCounter != null) {
            return statCounter.getCounts();
        }
        // No entry under key 8 gives null rather than an empty map.
        return null;
    }
}
