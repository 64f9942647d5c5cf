/*
 * Collapses the StatCounter stored under key 6 into a one-entry map under a fixed name, holding
 * the sum of all its counts.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

import java.util.HashMap;
import java.util.Map;

public class SumFieldExtractor extends DataProvider<Map<Integer, StatCounter>> {
    @Override
    public String getKey() {
        return
                H9b2be54f._se_v1("")
                        .intern();
    }

    @Override
    public Map<String, Integer> extract(Map<Integer, StatCounter> countMap) {
        StatCounter sumStat = countMap.get(6);
        // A missing key-6 counter yields null, and so does one with no counts.
        if (sumStat == null) {
            return null;
        }
        Map<String, Integer> selfFatalStat = sumStat.getCounts();
        if (selfFatalStat.size() > 0) {
            int totalCount = 0;
            for (Integer count : selfFatalStat.values()) {
                // For counts {a: 2, b: 3}, the total is 5, and the result is a single entry with
                // value 5.
                totalCount += count;
            }
            Map<String, Integer> result = new HashMap<>();
            result.put(
                    H9b2be54f._se_v1("")
                            .intern(),
                    totalCount);
            return result;
        }
        return null;
    }
}
