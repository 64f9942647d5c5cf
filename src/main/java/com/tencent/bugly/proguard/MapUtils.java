package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 计数表转为按计数从大到小排列的列表
 */
public class MapUtils {
    public static List<CountItem> toSortedList(Map<String, Integer> counts) {
        List<CountItem> items = new ArrayList<>();
        if (counts != null) {
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                items.add(new CountItem(entry.getKey(), entry.getValue() == null ? 0 : entry.getValue()));
            }
        }
        Collections.sort(items, (a, b) -> b.count - a.count);
        return items;
    }
}
