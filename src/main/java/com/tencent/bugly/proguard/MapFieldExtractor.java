/*
 * Returns, unchanged, the per-name counts of the StatCounter stored under key 3 in the stats map,
 * or null when that entry is absent. getKey supplies a fixed string key for this provider.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

import java.util.Map;

public class MapFieldExtractor extends DataProvider<Map<Integer, StatCounter>> {

    @Override
    public String getKey()
    {
        return
                H9b2be54f._se_v1("")
                        .intern();
    }

    @Override
    public Map<String, Integer> extract(Map<Integer, StatCounter> stats)
    {
        StatCounter storeStat = stats.get(3);
        if (storeStat != null) {
            return storeStat.getCounts();
        }
        return null;
    }
}
