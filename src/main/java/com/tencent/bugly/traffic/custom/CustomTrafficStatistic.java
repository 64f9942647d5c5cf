package com.tencent.bugly.traffic.custom;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 自定义流量统计：收下每次结束的 HTTP 请求记录排队，由流量统计按批取走汇总
 */
public class CustomTrafficStatistic {
    private static final CustomTrafficStatistic INSTANCE = new CustomTrafficStatistic();

    private final ConcurrentLinkedQueue<SocketInfo> httpQueue = new ConcurrentLinkedQueue<>();

    public static CustomTrafficStatistic getInstance() {
        return INSTANCE;
    }

    public void addHttpToQueue(SocketInfo socketInfo) {
        if (socketInfo != null) {
            httpQueue.offer(socketInfo);
        }
    }

    /** 取走排队的请求记录 */
    public List<SocketInfo> takeHttpQueue() {
        List<SocketInfo> list = new ArrayList<>();
        SocketInfo info;
        while ((info = httpQueue.poll()) != null) {
            list.add(info);
        }
        return list;
    }
}
