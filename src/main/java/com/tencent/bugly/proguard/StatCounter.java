/*
 * Counts occurrences of string keys under an integer id, keeping a running total beside the
 * per-key counts, and orders counters by that total. getSortedItems builds its list from the
 * counts through MapUtils on first use and returns the same list on later calls.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatCounter implements Comparable<StatCounter> {
    public final Map<String, Integer> counts = new HashMap<>();
    public final int id;
    public List<CountItem> sortedItems;
    public int total;

    public StatCounter(int i) {
        this.id = i;
        this.total = 0;
    }

    public int getTotal() {
        return this.total;
    }

    /**
     * Each call adds one to the total and one to the key's count; for example, incrementing "a"
     * twice and "b" once gives a total of 3 with a=2 and b=1. A null key is accepted, since
     * HashMap allows one.
     */
    public void increment(String str) {
        this.total++;
        Integer num = this.counts.get(str);
        if (num == null) {
            num = Integer.valueOf(0);
            this.counts.put(str, num);
        }
        this.counts.put(str, Integer.valueOf(num.intValue() + 1));
    }

    public Map<String, Integer> getCounts() {
        return this.counts;
    }

    public List<CountItem> getSortedItems() {
        if (this.sortedItems == null) {
            this.sortedItems = MapUtils.toSortedList(this.counts);
        }
        return this.sortedItems;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Orders counters by descending total.
     */
    @Override
    public int compareTo(StatCounter statCounter) {
        // For totals 5 and 9, comparing the 5 counter to the 9 counter returns 4, so the counter
        // with 9 sorts first.
        return statCounter.total - this.total;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder._se_v1("").intern()).append(this.id).append(StringDecoder._se_v1("").intern()).append(this.total).append('}');
        return sb.toString();
    }
}
