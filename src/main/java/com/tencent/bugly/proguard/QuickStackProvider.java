/*
 * Samples a looper thread's Java stack with QuickJavaThreadTrace: sampling starts at each message
 * dispatch and stops at its end. When a message takes longer than the lag threshold, the samples
 * between the last stack request time and the end time are fetched and merged into StackSegment
 * runs. They are then turned into JSON on the monitor-thread handler and passed to the callback.
 * init must run first, because it creates the tracer, stores the callback and builds the handler;
 * reportStacks uses the handler and callback without null checks.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.thread.trace.QuickJavaThreadTrace;
import com.tencent.rmonitor.looper.MonitorInfo;
import com.tencent.rmonitor.looper.listener.IMonitorCallback;
import com.tencent.rmonitor.looper.provider.BaseStackProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自研卡顿栈收集类
 */
public class QuickStackProvider extends BaseStackProvider {
    /**
     * Created once by init and kept across later init and release calls.
     */
    public QuickJavaThreadTrace quickTrace = null;
    public IMonitorCallback callback = null;
    /**
     * Built on the monitor thread's looper; reportStacks posts its JSON building and the callback
     * call onto it.
     */
    public Handler handler = null;
    /**
     * Upper bound on samples per round, passed to setSampleParams in init.
     */
    public static final int MAX_SAMPLE_COUNT = 100; // 单轮最大采样数

    /**
     * Does nothing until init has created the tracer.
     */
    public void dumpTrace() {
        if (quickTrace != null) {
            quickTrace.dump();
        }
    }

    @Override
    public void checkStackTraceNormal() {
    }

    /**
     * 消息分发开始时开启采样
     */
    @Override
    public void dispatchStart(MonitorInfo monitorInfo, long startTime) {
        if (quickTrace != null) {
            // 启动数据采集
            quickTrace.start();
        }
    }

    /**
     * 消息分发结束，耗时超过卡顿阈值时收集栈数据
     */
    @Override
    public void dispatchEnd(MonitorInfo monitorInfo, long endTime, long cost) {
        if (quickTrace != null) {
            // 停止采集
            quickTrace.stop();
        }

        // Only a strictly greater cost reports. For example, with threshold b = 200, a cost of 200
        // is skipped and 201 is reported.
        if (cost > getLagParam().b) {
            appendData(monitorInfo);

            // The sample window runs from the monitor's last stack request time to this dispatch's
            // end time.
            ArrayList<TraceSampleRecord> stacks = quickTrace.getSamples(monitorInfo.getLastStackRequestTime(), endTime);
            reportStacks(monitorInfo.copy(), stacks);
        }
    }

    /**
     * 检查当前环境是否支持自研栈收集
     */
    public boolean isSupported() {
        return QuickJavaThreadTrace.isSupported();
    }

    /**
     * 初始化对象
     */
    @Override
    public boolean init(IMonitorCallback callback) {
        // The tracer is built only on the first call. If the config item is missing or not a
        // MonitorConfig2, the defaults apply: auto start on, report off.
        if (quickTrace == null) {
            BaseItem config =
                ConfigProxy.INSTANCE.getConfig().getConfigItem(
                    StringDecoder._se_v1("")
                        .intern());

            boolean isTraceStart = true;
            boolean isConvertTrace = false;

            if (config instanceof MonitorConfig2) {
                MonitorConfig2 monitorConfig = (MonitorConfig2) config;

                isTraceStart = monitorConfig.isAutoStart();
                isConvertTrace = monitorConfig.isReportEnabled();
            }

            quickTrace = new QuickJavaThreadTrace(getLooperThread(), isTraceStart, isConvertTrace);
            // On failure this returns false but leaves quickTrace set, so a later init skips
            // construction and goes on with the same tracer.
            if (!quickTrace.isInitSuccess()) {
                return false;
            }
        }

        // Every successful init replaces the callback. The sample interval that follows casts
        // getLagParam().c to int before multiplying by 1000, so c = 50 gives 50000. Sampling then
        // starts at once, before any dispatch.
        this.callback = callback;
        // 初始化采样间隔与单轮最大采样数
        quickTrace.setSampleParams((int) getLagParam().c * 1000, MAX_SAMPLE_COUNT);
        // 初始化时立即开启采样
        quickTrace.start();
        // A new handler is created on each init that reaches this point.
        this.handler = new Handler(ThreadManager.getMonitorThreadLooper());

        return true;
    }

    /**
     * 释放资源，停止采样
     */
    @Override
    public void release() {
        // Stops sampling but keeps the tracer, so a later init reuses it and starts it again.
        if (quickTrace != null) {
            quickTrace.stop();
        }
    }

    /**
     * 将统一的采样记录包装后上报
     */
    public final void reportStacks(final MonitorInfo monitorInfo, final ArrayList<TraceSampleRecord> stacks) {
        // All work runs later on the handler thread, reading the stacks list passed in. The
        // average sample cost is the sum divided by the count: samples of 1000, 2000 and 3000 give
        // 6000 / 3 = 2000. An empty list gives 0, which avoids dividing by zero.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                monitorInfo.setCollectStackMsgCount(stacks.size());
                monitorInfo.setQuickTraceFlag(1);
                monitorInfo.setAvgCollectStackMsgDelay(0);

                long costInUs = 0;
                if (stacks.size() > 0) {
                    for (TraceSampleRecord stack : stacks) {
                        costInUs += stack.costInUs;
                    }
                }
                monitorInfo.setAvgCollectStackMsgCost(stacks.size() > 0 ? costInUs / stacks.size() : 0);

                JSONObject stackJson = new JSONObject();
                JSONArray stackArray = new JSONArray();
                try {
                    // Each segment becomes one JSON object holding the thread name, the thread id
                    // and the segment fields. An empty list returns null, so the array stays empty
                    // but is still put.
                    ArrayList<StackSegment> records = convertStacks(stacks);
                    if (records != null && records.size() > 0) {
                        for (StackSegment record : records) {
                            JSONObject monitor = new JSONObject();
                            monitor.put(StringDecoder._se_v1("")
                                    .intern(), StringDecoder._se_v1("")
                                    .intern());
                            monitor.put(StringDecoder._se_v1("")
                                    .intern(), monitorInfo.getThreadName());
                            monitor.put(StringDecoder._se_v1("")
                                    .intern(), monitorInfo.getThreadId());
                            monitor.put(StringDecoder._se_v1("").intern(), record.index);
                            monitor.put(StringDecoder._se_v1("")
                                    .intern(), record.count);
                            monitor.put(StringDecoder._se_v1("")
                                    .intern(), record.startTime);
                            monitor.put(StringDecoder._se_v1("").intern(), record.endTime);
                            monitor.put(StringDecoder._se_v1("")
                                    .intern(), record.tag);

                            stackArray.put(monitor);
                        }
                    }
                    // On a JSONException the trace is printed and whatever stackJson holds so far
                    // is still set as the full stack, and the callback still runs.
                    stackJson.put(
                        StringDecoder._se_v1("")
                            .intern(), stackArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 将trace数据覆盖进fullStack
                monitorInfo.setFullStack(stackJson);

                callback.onAfterStack(monitorInfo);
            }
        });
    }

    /**
     * 将采样数据转换为聚合数据
     *
     * @param stacks 采样数据
     * @return 聚合之后的数据
     */
    public final ArrayList<StackSegment> convertStacks(ArrayList<TraceSampleRecord> stacks) {
        // Groups samples into runs of equal stackKey. Keys A, A, B, A give segments A (index 0,
        // count 2), B (index 1, count 1) and A (index 2, count 1); repeats that are not adjacent
        // are not merged.
        if (stacks.size() > 0) {
            StackSegment first = new StackSegment();
            first.startTime = stacks.get(0).timestamp;
            // costInUs / 1000 is integer division. A timestamp of 1000 with a cost of 2500 gives
            // an end of 1002.
            first.endTime = stacks.get(0).timestamp + stacks.get(0).costInUs / 1000;
            first.count = 1;
            first.tag = stacks.get(0).stackKey;
            first.index = 0;

            ArrayList<StackSegment> execute = new ArrayList<StackSegment>();
            execute.add(first);
            StackSegment prev = first;
            int index = 0;

            for (int i = 1; i < stacks.size(); i++) {
                // Compares only with the latest segment's tag, so a match extends that run and
                // moves its end to this sample's end.
                if (stacks.get(i).stackKey.equals(prev.tag)) {
                    prev.count += 1;
                    prev.endTime = stacks.get(i).timestamp + stacks.get(i).costInUs / 1000;
                } else {
                    StackSegment stackSegment = new StackSegment();
                    stackSegment.startTime = stacks.get(i).timestamp;
                    stackSegment.endTime = stacks.get(i).timestamp + stacks.get(i).costInUs / 1000;
                    stackSegment.count = 1;
                    stackSegment.tag = stacks.get(i).stackKey;
                    // Indexes increase by one for each new run, starting from 0 for the first.
                    stackSegment.index = ++index;
                    prev = stackSegment;
                    execute.add(stackSegment);
                }
            }

            return execute;
        }
        // Empty input returns null rather than an empty list.
        return null;
    }

    /**
     * 聚合栈对象
     */
    public class StackSegment {
        public long startTime; // 起始
        public long endTime; // 结束
        public String tag; // 内容key，栈数据的一致性key
        public int index; // 成组的顺序
        public int count; // 成组的长度
    }
}
