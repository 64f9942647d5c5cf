/*
 * Pulls the per-name counts out of an integer-keyed statistics map for a DataProvider: extract
 * looks up entry 7 and returns its counts, or null when that entry is absent.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Map;

public class FieldMapExtractor extends DataProvider<Map<Integer, StatCounter>> {
    private static final int FIELD_ID = 7;

    @Override
    public String getKey() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public Map<String, Integer> extract(Map<Integer, StatCounter> dataMap) {
        StatCounter stat = dataMap.get(FIELD_ID);
        return stat != null ? stat.getCounts() : null;
    }
}
