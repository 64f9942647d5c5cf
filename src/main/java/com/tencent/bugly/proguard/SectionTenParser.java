package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Map;

public class SectionTenParser extends DataProvider<Map<Integer,StatCounter>>{

    @Override
    public String getSectionName() {
        return StringDecoder._se_v1("").intern();
    }
    @Override
    public Map<String, Integer> extractCounts(Map<Integer, StatCounter> provider) {
        StatCounter counter = provider.get(10);
        if(counter != null) {
            return counter.getCounts();
        }
        return null;
    }
}
