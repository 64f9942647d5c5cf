package com.tencent.bugly.proguard;

import java.util.Map;

/**
 * FD 统计分项：从统计数据中取出一个分项的计数表
 */
public abstract class DataProvider<T> {
    /** 分项的键名 */
    public abstract String getKey();

    /** 从统计数据中取出本分项的计数，无数据时返回 null */
    public abstract Map<String, Integer> extract(T data);

    /** 分项结果：键名与按计数排好的各项；没有数据时为 null */
    public TraceItemGroup check(ResultMessage result) {
        Map<String, Integer> counts = extract((T) result.getData());
        if (counts == null) {
            return null;
        }
        TraceItemGroup group = new TraceItemGroup(getKey());
        group.setPrimaryItems(MapUtils.toSortedList(counts));
        return group;
    }

    /** 成功且带数据的采集结果 */
    public static boolean isValid(ResultMessage result) {
        return result != null && result.isSuccess() && result.getData() != null;
    }
}
