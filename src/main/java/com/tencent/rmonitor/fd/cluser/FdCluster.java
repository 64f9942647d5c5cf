package com.tencent.rmonitor.fd.cluser;

import com.tencent.bugly.proguard.StatCounter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 fd 链接目标（/proc/self/fd/N 的 readlink 结果）分类统计：类型号 1..10 沿用调用方的编号（FdReporter.describeType、
 * 各统计分项按号取数），10 为其余。桶键：socket/pipe/anon_inode 去掉 inode 号，文件为其路径。
 */
public class FdCluster {

    /** 链接目标的类型号 */
    public static int typeOf(String link) {
        if (link.startsWith("socket:")) {
            return 1;
        } else if (link.startsWith("pipe:")) {
            return 2;
        } else if (link.startsWith("/data/") || link.startsWith("/storage/") || link.startsWith("/sdcard/")) {
            return 3;
        } else if (link.startsWith("anon_inode:[eventpoll]")) {
            return 4;
        } else if (link.startsWith("/dev/ashmem") || link.startsWith("/dmabuf") || link.startsWith("anon_inode:dmabuf")) {
            return 5;
        } else if (link.startsWith("anon_inode:[eventfd]")) {
            return 6;
        } else if (link.startsWith("/system/") || link.startsWith("/apex/") || link.startsWith("/vendor/")
                || link.startsWith("/product/")) {
            return 7;
        } else if (link.startsWith("anon_inode:")) {
            return 8;
        } else if (link.startsWith("/dev/")) {
            return 9;
        }
        return 10;
    }

    /** 桶键：带 inode 号的伪文件去掉号，其余原样 */
    public static String bucketOf(String link) {
        int bracket = link.indexOf(":[");
        if (bracket > 0 && !link.startsWith("anon_inode:")) {
            return link.substring(0, bracket);
        }
        return link;
    }

    public Map<Integer, StatCounter> cluster(List<String> links) {
        Map<Integer, StatCounter> result = new HashMap<>();
        for (String link : links) {
            int type = typeOf(link);
            StatCounter counter = result.get(type);
            if (counter == null) {
                counter = new StatCounter(type);
                result.put(type, counter);
            }
            counter.increment(bucketOf(link));
        }
        return result;
    }

    /** 数量最多的一类；没有时为 null */
    public static StatCounter a(Map<Integer, StatCounter> counters) {
        if (counters == null || counters.isEmpty()) {
            return null;
        }
        List<StatCounter> sorted = new ArrayList<>(counters.values());
        Collections.sort(sorted);
        return sorted.get(0);
    }
}
