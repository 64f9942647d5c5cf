package com.tencent.rfix.loader.trace;

import android.os.SystemClock;

import java.util.EnumMap;
import java.util.Map;

/**
 * 记录各加载阶段的耗时（毫秒）
 */
public class LoadTracer {

    private static final Map<LoadStage, Long> beginTimes = new EnumMap<>(LoadStage.class);
    private static final Map<LoadStage, Long> costs = new EnumMap<>(LoadStage.class);

    public static synchronized void begin(LoadStage stage) {
        beginTimes.put(stage, SystemClock.elapsedRealtime());
    }

    public static void start(LoadStage stage) {
        begin(stage);
    }

    public static synchronized void end(LoadStage stage) {
        Long begin = beginTimes.get(stage);
        if (begin != null) {
            costs.put(stage, SystemClock.elapsedRealtime() - begin);
        }
    }

    /** 记录从应用启动到此刻的耗时 */
    public static synchronized void trace(LoadStage stage) {
        Long startup = beginTimes.get(LoadStage.APPLICATION_STARTUP);
        if (startup != null) {
            costs.put(stage, SystemClock.elapsedRealtime() - startup);
        }
    }

    public static synchronized void recordCost(LoadStage stage, long cost) {
        costs.put(stage, cost);
    }

    public static synchronized long getCost(LoadStage stage) {
        Long cost = costs.get(stage);
        return cost == null ? 0L : cost;
    }

    public static long getCostMillis(LoadStage stage) {
        return getCost(stage);
    }

    public static long getDuration(LoadStage stage) {
        return getCost(stage);
    }
}
