package com.tencent.bugly.traffic;

import android.net.TrafficStats;
import android.os.Process;

import com.tencent.bugly.common.network.NetworkWatcher;
import com.tencent.bugly.proguard.TrafficReporter;
import com.tencent.bugly.proguard.TrafficSnapshot;
import com.tencent.bugly.traffic.custom.CustomTrafficStatistic;
import com.tencent.bugly.traffic.custom.SocketInfo;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 流量监控：g() 起记下本应用（uid）经 TrafficStats 的收发字节与当时的前后台、网络状态，d() 停止时把这段时间的系统计数
 * 与 HTTP 请求记录（CustomTrafficStatistic 排队的，按主机）按前后台、网络分段汇总，需要时交 TrafficReporter 上报；
 * c(bool) 为开关，reportTag 为上报带的标签
 */
public class TrafficMonitor {
    /** 系统计数的采集方式名（隐藏名，空） */
    public static final String COLLECT_TYPE_SYSTEM = "";
    public static String reportTag = "";

    private volatile boolean enabled = false;
    private boolean started = false;
    private long startTx;
    private long startRx;
    private int startFore;
    private int startNet;

    public static class b {
        public static final TrafficMonitor a = new TrafficMonitor();
    }

    public static TrafficMonitor c() {
        return b.a;
    }

    public void c(boolean enabled) {
        this.enabled = enabled;
    }

    /** 开始统计 */
    public synchronized void g() {
        if (!enabled || started) {
            return;
        }
        started = true;
        startTx = TrafficStats.getUidTxBytes(Process.myUid());
        startRx = TrafficStats.getUidRxBytes(Process.myUid());
        startFore = fore();
        startNet = net();
    }

    /** 停止统计：取走这段时间的流量，report 为真时上报 */
    public synchronized void d(boolean report) {
        if (!started) {
            return;
        }
        started = false;
        long now = System.currentTimeMillis();
        ArrayList<TrafficMsg> msgs = new ArrayList<>();
        Map<Integer, TrafficSnapshot> snapshots = new LinkedHashMap<>();
        long endTx = TrafficStats.getUidTxBytes(Process.myUid());
        long endRx = TrafficStats.getUidRxBytes(Process.myUid());
        // 设备不支持时 TrafficStats 给 -1（UNSUPPORTED）：没有系统计数
        if (startTx >= 0 && startRx >= 0 && endTx >= startTx && endRx >= startRx && (endTx > startTx || endRx > startRx)) {
            TrafficMsg msg = new TrafficMsg(COLLECT_TYPE_SYSTEM, COLLECT_TYPE_SYSTEM, startFore, startNet,
                    endTx - startTx, endRx - startRx, now);
            msgs.add(msg);
            TrafficSnapshot snapshot = snapshot(snapshots, startFore, startNet);
            snapshot.add(snapshot.getPrimaryTraffic(), COLLECT_TYPE_SYSTEM, msg);
        }
        for (SocketInfo info : CustomTrafficStatistic.getInstance().takeHttpQueue()) {
            TrafficMsg msg = new TrafficMsg(info.type, info.host, info.frontState, info.networkType,
                    info.sendBytes, info.receivedBytes, info.endTimeStamp);
            msgs.add(msg);
            TrafficSnapshot snapshot = snapshot(snapshots, info.frontState, info.networkType);
            snapshot.add(snapshot.getSecondaryTraffic(), info.host, msg);
        }
        if (report) {
            TrafficReporter.reportTraffic(1, msgs, new ArrayList<>(snapshots.values()));
        }
    }

    private static TrafficSnapshot snapshot(Map<Integer, TrafficSnapshot> snapshots, int fore, int net) {
        Integer key = fore * 10 + net;
        TrafficSnapshot snapshot = snapshots.get(key);
        if (snapshot == null) {
            snapshot = new TrafficSnapshot(fore, net);
            snapshots.put(key, snapshot);
        }
        return snapshot;
    }

    /** 前后台：1 前台，2 后台（同 HTTP 记录的 frontState） */
    private static int fore() {
        return LifecycleCallback.INSTANCE.isCurrentForeground() ? 1 : 2;
    }

    /** 网络：1 WiFi，2 移动，3 无（同 HTTP 记录的 networkType） */
    private static int net() {
        NetworkWatcher watcher = NetworkWatcher.INSTANCE;
        if (watcher.isWifiAvailable()) {
            return 1;
        }
        return watcher.isNetAvailable() ? 2 : 3;
    }
}
