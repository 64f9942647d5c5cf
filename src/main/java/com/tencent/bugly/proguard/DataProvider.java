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
}
