/*
 * Records one sampled span with a start and end time, a peak and a current value, and a tag.
 * Records sort by start time and render every field into one labelled string.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

public class SampleRecord implements Comparable<Object> {

    public long currentValue;

    public long endTime;

    public long peakValue;

    public long startTime;

    public String tag;

    @Override
    public int compareTo(Object another) {
        // Never returns 0: equal start times or a non-SampleRecord argument give 1. For two
        // records that both start at 5, a.compareTo(b) and b.compareTo(a) each return 1.
        if (another instanceof SampleRecord && startTime < ((SampleRecord) another).startTime)
            return -1;
        return 1;
    }

    @Override
    public String toString() {
        // Capacity 10 is only the starting size; the builder grows as the fields are appended.
        return new StringBuilder(10)
                .append(StringDecoder._se_v1("").intern()).append(startTime)
                .append(StringDecoder._se_v1("").intern()).append(endTime)
                .append(StringDecoder._se_v1("").intern()).append(peakValue)
                .append(StringDecoder._se_v1("").intern()).append(currentValue)
                .append(StringDecoder._se_v1("").intern()).append(tag).append(StringDecoder._se_v1("").intern())
                .toString();
    }
}
