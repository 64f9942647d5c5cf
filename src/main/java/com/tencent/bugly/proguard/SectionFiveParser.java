/*
 * Returns the counts map of the StatCounter stored under key 5 of the given map, or null when no
 * counter is there, reported under the key from getKey.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Map;

public class SectionFiveParser extends DataProvider<Map<Integer,StatCounter>>{

    @Override
    public String getKey() {
        return StringDecoder._se_v1("").intern();
    }
    @Override
    public Map<String, Integer> extract(Map<Integer, StatCounter> provider) {
        StatCounter counter = provider.get(5);
        if(counter != null) {
            return counter.getCounts();
        }
        return null;
    }
}
