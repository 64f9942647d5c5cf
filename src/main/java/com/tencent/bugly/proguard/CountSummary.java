/*
 * Sums the counts held by the counter stored under key 1 of the event map and returns that total
 * as a single-entry map. It returns null when there is nothing to sum.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CountSummary extends DataProvider<Map<Integer, StatCounter>> {
    @Override // com.tencent.bugly.proguard.DataProvider
    public String getKey() {
        return StringDecoder._se_v1("").intern();
    }

    @Override // com.tencent.bugly.proguard.DataProvider
    public Map<String, Integer> extract(Map<Integer, StatCounter> eventMap) {
        // Only the counter under key 1 is read; every other entry in the event map is ignored.
        StatCounter statCounter = eventMap.get(1);
        if (statCounter == null) {
            return null;
        }
        Map<String, Integer> counters = statCounter.getCounts();
        // An empty counter map yields null rather than a total of zero, so callers get no entry at
        // all instead of a zero.
        if (counters.size() > 0) {
            int sum = 0;
            Iterator<Integer> it = counters.values().iterator();
            while (it.hasNext()) {
                sum += it.next().intValue();
            }
            HashMap<String, Integer> result = new HashMap<>();
            result.put(StringDecoder._se_v1("").intern(), Integer.valueOf(sum));
            return result;
        }
        return null;
    }
}
