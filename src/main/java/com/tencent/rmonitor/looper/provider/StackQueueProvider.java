package com.tencent.rmonitor.looper.provider;

import com.tencent.bugly.proguard.SceneManager;
import com.tencent.bugly.proguard.qa;
import com.tencent.rmonitor.looper.MonitorInfo;
import com.tencent.rmonitor.looper.listener.IMonitorCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按间隔采栈：分发开始后由采样线程每隔 lagParam.c 毫秒记下被监控线程的堆栈，分发结束时耗时超过 lagParam.b
 * 即把采到的堆栈（相同的相邻堆栈合并计数）连同耗时交给回调
 */
public class StackQueueProvider implements LooperStackProvider {
    private Thread thread;
    private qa lagParam;
    private IMonitorCallback callback;
    private Sampler sampler;
    private long startTime;
    private long startWallTime;

    @Override
    public boolean prepare(Thread thread, qa lagParam, IMonitorCallback callback) {
        this.thread = thread;
        this.lagParam = lagParam;
        this.callback = callback;
        return thread != null && lagParam != null;
    }

    @Override
    public synchronized void dispatchStart(long startTime) {
        stopSampler();
        this.startTime = startTime;
        this.startWallTime = System.currentTimeMillis();
        sampler = new Sampler(thread, Math.max(1L, lagParam.c));
        sampler.start();
    }

    @Override
    public synchronized void dispatchEnd(long endTime, long cost) {
        Sampler finished = sampler;
        stopSampler();
        if (finished == null || callback == null || cost <= lagParam.b) {
            return;
        }
        List<StackTraceElement[]> stacks = finished.stacks();
        MonitorInfo info = new MonitorInfo();
        info.setThreadId(thread.getId());
        info.setThreadName(thread.getName());
        info.setScene(SceneManager.getTopSceneOrActivity());
        info.setDuration(cost);
        info.setLastStackRequestTime(startWallTime);
        info.setCollectStackMsgCount(stacks.size());
        info.setAvgCollectStackMsgCost(finished.avgCostInUs());
        info.getLagParam().d = cost;
        info.getLagParam().f = 1;
        if (!stacks.isEmpty()) {
            info.setFullStack(toJson(stacks));
        }
        callback.onAfterStack(info);
    }

    @Override
    public synchronized void stop() {
        stopSampler();
    }

    private void stopSampler() {
        if (sampler != null) {
            sampler.interrupt();
            try {
                sampler.join(100L);
            } catch (InterruptedException ignored) {
            }
            sampler = null;
        }
    }

    /** 相同的相邻堆栈合并为一段：{stack, count} */
    private static JSONObject toJson(List<StackTraceElement[]> stacks) {
        JSONObject json = new JSONObject();
        JSONArray segments = new JSONArray();
        String previous = null;
        int count = 0;
        try {
            for (StackTraceElement[] stack : stacks) {
                StringBuilder text = new StringBuilder();
                for (StackTraceElement element : stack) {
                    text.append("at ").append(element).append('\n');
                }
                String current = text.toString();
                if (current.equals(previous)) {
                    count++;
                    continue;
                }
                if (previous != null) {
                    segments.put(new JSONObject().put("stack", previous).put("count", count));
                }
                previous = current;
                count = 1;
            }
            segments.put(new JSONObject().put("stack", previous).put("count", count));
            json.put("stacks", segments);
        } catch (JSONException ignored) {
        }
        return json;
    }

    private static class Sampler extends Thread {
        private final Thread target;
        private final long intervalMs;
        private final List<StackTraceElement[]> stacks = new ArrayList<>();
        private long totalCostNs;

        Sampler(Thread target, long intervalMs) {
            this.target = target;
            this.intervalMs = intervalMs;
            setDaemon(true);
        }

        @Override
        public void run() {
            while (!isInterrupted()) {
                try {
                    Thread.sleep(intervalMs);
                } catch (InterruptedException e) {
                    return;
                }
                long begin = System.nanoTime();
                StackTraceElement[] stack = target.getStackTrace();
                synchronized (stacks) {
                    stacks.add(stack);
                    totalCostNs += System.nanoTime() - begin;
                }
            }
        }

        List<StackTraceElement[]> stacks() {
            synchronized (stacks) {
                return new ArrayList<>(stacks);
            }
        }

        long avgCostInUs() {
            synchronized (stacks) {
                return stacks.isEmpty() ? 0L : totalCostNs / 1000L / stacks.size();
            }
        }
    }
}
