package com.tencent.bugly.proguard;

import com.tencent.bugly.traffic.TrafficMsg;

import java.util.HashMap;
import java.util.Map;

/**
 * 同一前后台、网络状态下的流量汇总：primary 为系统计数（TrafficStats）按采集方式，secondary 为 HTTP 请求按主机
 */
public class TrafficSnapshot {
    private final int fore;
    private final int net;
    private final Map<String, TrafficMsg> primaryTraffic = new HashMap<>();
    private final Map<String, TrafficMsg> secondaryTraffic = new HashMap<>();

    public TrafficSnapshot(int fore, int net) {
        this.fore = fore;
        this.net = net;
    }

    public int getFore() {
        return fore;
    }

    public int getNet() {
        return net;
    }

    public Map<String, TrafficMsg> getPrimaryTraffic() {
        return primaryTraffic;
    }

    public Map<String, TrafficMsg> getSecondaryTraffic() {
        return secondaryTraffic;
    }

    /** 把一条记录加到其键下（同键累加收发字节） */
    public void add(Map<String, TrafficMsg> traffic, String key, TrafficMsg msg) {
        TrafficMsg sum = traffic.get(key);
        if (sum == null) {
            traffic.put(key, new TrafficMsg(msg.mCollectType, key, fore, net, msg.mTx, msg.mRx, msg.mTime));
        } else {
            sum.mTx += msg.mTx;
            sum.mRx += msg.mRx;
            sum.mTime = Math.max(sum.mTime, msg.mTime);
        }
    }
}
