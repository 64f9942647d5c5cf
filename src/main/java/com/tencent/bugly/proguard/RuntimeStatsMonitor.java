/*
 * Samples ART runtime memory statistics from Debug.getRuntimeStats after garbage collections and
 * keeps a bounded history for reporting. start checks for an earlier start, the Android version
 * and a switch config, then plants a weakly held Renewer. When the collector finalizes it, its
 * finalizer calls sampleAsync on the singleton and plants a replacement. sampleAsync reads the
 * stats on the monitor thread, compares them with lastSample to fill changedFlag and delta, and
 * appends to the samples deque. buildSamplesJson later walks that deque newest first to report up
 * to ten samples inside a time window.
 */
package com.tencent.bugly.proguard;

import android.os.Debug;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.config.ConfigRegistry;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuntimeStatsMonitor {

    public static final String TAG = "";
    public static final int MAX_SAMPLE_COUNT = 100;
    public static final int MAX_REPORT_COUNT = 10;
    public static final int BYTES_PER_KB = 1024;

    /**
     * Set to true once in start and never cleared here, so later start calls return early.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * The only reference to the current Renewer, and it is weak, so the next collection can
     * reclaim and finalize it.
     */
    public WeakReference<Renewer> keeperRef = null;
    /**
     * Capacity 100, matching MAX_SAMPLE_COUNT. The monitor thread writes and buildSamplesJson
     * reads, and both lock the deque itself around their multi-step work.
     */
    public final LinkedBlockingDeque<Sample> samples = new LinkedBlockingDeque<>(100);
    /**
     * Written only by the sampling task and read by getLastSampleValue without locking.
     */
    public Sample lastSample = null;

    public class Sample {
        public static final String KEY_VM_SIZE = "";
        public static final String KEY_RSS = "";
        public static final String KEY_VM_SIZE_BASE = "";
        public static final String KEY_RSS_BASE = "";
        public static final String KEY_NATIVE_HEAP = "";
        public static final String KEY_TOTAL_MEMORY = "";
        public static final String KEY_NATIVE_HEAP_FREE = "";
        public static final String KEY_LABEL = "";
        public static final String KEY_DETAIL = "";
        public static final String KEY_TIMESTAMP = "";

        /**
         * A field left at -1 means its key was missing from the stats map.
         */
        public long vmSize = -1;
        public long rss = -1;
        public long vmSizeBase = -1;
        public long rssBase = -1;
        public long nativeHeap = -1;
        public long nativeHeapFree = -1;
        public String label = "";
        public String detail = "";
        public long timestamp = -1;
        public long totalMemory = -1;
        /**
         * The default 2 marks a sample with no predecessor. sampleAsync sets 1 or 0 once a
         * previous sample exists.
         */
        public long changedFlag = 2;
        /**
         * Stays -1 for the first sample.
         */
        public long delta = -1;

        public Sample() {
        }

        /**
         * Requires vmSize and rss to have been parsed and to be no lower than their base values.
         * For example, vmSize 500 with vmSizeBase 600 fails.
         */
        public final boolean isValid() {
            return vmSize >= 0
                    && vmSize >= vmSizeBase
                    && rss >= 0
                    && rss >= rssBase;
        }

        /**
         * Returns null for an invalid sample or on any JSON error, so callers must accept null.
         * The native heap, total and free fields are divided by 1024, so totalMemory 8388608
         * becomes 8192. The VM and RSS fields are written as read.
         */
        public JSONObject toJson() {
            if (!isValid()) {
                return null;
            }
            try {
                JSONObject json = new JSONObject();
                json.put(StringDecoder._se_v1("").intern(), vmSize);
                json.put(StringDecoder._se_v1("").intern(), rss);
                json.put(StringDecoder._se_v1("").intern(), vmSizeBase);
                json.put(StringDecoder._se_v1("").intern(), rssBase);
                json.put(StringDecoder._se_v1("").intern(), nativeHeap / 1024);
                json.put(StringDecoder._se_v1("").intern(), totalMemory / 1024);
                json.put(StringDecoder._se_v1("").intern(), nativeHeapFree / 1024);
                json.put(StringDecoder._se_v1("").intern(), label);
                json.put(StringDecoder._se_v1("").intern(), detail);
                json.put(StringDecoder._se_v1("").intern(), timestamp);
                return json;
            } catch (Throwable th) {
                return null;
            }
        }
    }

    // Held only weakly: each garbage collection finalizes it, which takes a sample and arms a new one.
    public class Renewer {
        public Renewer() {
        }

        @Override
        public void finalize() throws Throwable {
            // Runs the superclass finalizer before doing its own work.
            super.finalize();
            // Goes through getInstance, so every Renewer feeds the same singleton.
            getInstance().sampleAsync();
            // Plants the next weakly held Renewer. Without it, sampling would stop after the first
            // finalization.
            keeperRef = new WeakReference<>(new Renewer());
        }
    }

    public RuntimeStatsMonitor() {
    }

    public static RuntimeStatsMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Class initialization runs once, so INSTANCE is created on the first getInstance call and
     * concurrent first callers see the same object.
     */
    public static final class InstanceHolder {
        public static final RuntimeStatsMonitor INSTANCE = new RuntimeStatsMonitor();
    }

    public void start(String reason) {
        String tag = StringDecoder._se_v1("").intern();
        String msg = StringDecoder._se_v1("").intern();
        try {
            Logger.INSTANCE.i(tag, msg + reason);
            // Repeated calls only log and return.
            if (started.get()) {
                Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
                return;
            }
            // Debug.getRuntimeStats exists only from API 23, so older devices stop here.
            if (!AndroidVersion.isOverM()) {
                Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
                return;
            }
            // Sampling proceeds only if the registered config is a SwitchConfig that is enabled,
            // or if MonitorSettings.Flags.forceEnabled is set.
            ConfigItem config = ConfigRegistry.getInstance().getConfig(StringDecoder._se_v1("").intern());
            if (!(config instanceof SwitchConfig)) {
                Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
                return;
            }
            if (!((SwitchConfig) config).isEnabled() && !MonitorSettings.Flags.forceEnabled) {
                Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
                return;
            }
            Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
            // started is set before the first Renewer exists, so a concurrent start that sees true
            // returns. Any exception is logged rather than thrown to the caller.
            started.compareAndSet(false, true);
            keeperRef = new WeakReference<>(new Renewer());
        } catch (Throwable th) {
            Logger.INSTANCE.exception(tag, th);
        }
    }

    /**
     * Returns null until the first successful sample.
     */
    public Sample getLastSampleValue() {
        return lastSample;
    }

    public void sampleAsync() {
        // Delay 0 queues the read immediately on the monitor thread, keeping it off the finalizer
        // thread.
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Sample curSample = readRuntimeStats();
                    if (curSample != null) {
                        Sample oldSample = lastSample;
                        if (oldSample != null) {
                            // The flag is 1 when vmSizeBase grew. In that case delta compares
                            // rssBase values, otherwise it compares rss. Example: old rss 200 and
                            // new rss 260 with an unchanged base gives flag 0 and delta 60.
                            curSample.changedFlag = curSample.vmSizeBase > oldSample.vmSizeBase ? 1 : 0;
                            curSample.delta = curSample.changedFlag == 1 ? curSample.rssBase - oldSample.rssBase : curSample.rss - oldSample.rss;
                        }
                        // Updated even when the deque is later trimmed, so the next comparison
                        // always uses the newest sample.
                        lastSample = curSample;
                        // The lock keeps the poll-then-offer pair from interleaving with iteration
                        // in buildSamplesJson.
                        synchronized (samples) {
                            // Bounded queue: drop the oldest sample when full
                            if (!samples.offer(curSample)) {
                                samples.poll();
                                samples.offer(curSample);
                            }
                        }
                    }
                } catch (Throwable t) {
                    Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), t);
                }
            }
        }, 0);
    }

    /**
     * Builds one Sample from the runtime stats map. Returns null on any exception, including
     * NumberFormatException from Long.parseLong, so one malformed value drops the whole sample.
     */
    public final Sample readRuntimeStats() {
        try {
            Map<String, String> stats = Debug.getRuntimeStats();
            Sample sample = new Sample();
            sample.timestamp = System.currentTimeMillis();
            sample.totalMemory = Runtime.getRuntime().totalMemory();
            for (Map.Entry<String, String> entry : stats.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // 65535 is the no-match slot, which falls to the default branch that logs the key
                // and value.
                char c = 65535;
                // hashCode narrows each key to one candidate and equals confirms it. A key with a
                // matching hash but different text keeps the no-match slot.
                switch (key.hashCode()) {
                    case -1376014683:
                        if (key.equals(StringDecoder._se_v1("").intern())) {
                            c = 0;
                            break;
                        }
                        break;
                    case -453042801:
                        if (key.equals(StringDecoder._se_v1("").intern())) {
                            c = 2;
                            break;
                        }
                        break;
                    case -127282065:
                        if (key.equals(StringDecoder._se_v1("").intern())) {
                            c = 5;
                            break;
                        }
                        break;
                    case 384293087:
                        if (key.equals(StringDecoder._se_v1("").intern())) {
                            c = 6;
                            break;
                        }
                        break;
                    case 678622797:
                        if (key.equals(StringDecoder._se_v1("").intern())) {
                            c = 3;
                            break;
                        }
                        break;
                    case 1203038839:
                        if (key.equals(StringDecoder._se_v1("").intern())) {
                            c = 1;
                            break;
                        }
                        break;
                    case 1982822581:
                        if (key.equals(StringDecoder._se_v1("").intern())) {
                            c = 7;
                            break;
                        }
                        break;
                    case 2086314558:
                        if (key.equals(StringDecoder._se_v1("").intern())) {
                            c = 4;
                            break;
                        }
                        break;
                }
                // Maps the slot chosen above to a Sample field. Numeric values are parsed as long.
                switch (c) {
                    case 0:
                        sample.vmSize = Long.parseLong(value);
                        break;
                    case 1:
                        sample.rss = Long.parseLong(value);
                        break;
                    case 2:
                        sample.vmSizeBase = Long.parseLong(value);
                        break;
                    case 3:
                        sample.rssBase = Long.parseLong(value);
                        break;
                    case 4:
                        sample.nativeHeap = Long.parseLong(value);
                        break;
                    case 5:
                        sample.nativeHeapFree = Long.parseLong(value);
                        break;
                    case 6:
                        sample.label = value;
                        break;
                    case 7:
                        sample.detail = value;
                        break;
                    default:
                        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(),
                                key + StringDecoder._se_v1("").intern() + value);
                        break;
                }
            }
            return sample;
        } catch (Throwable th) {
            return null;
        }
    }

    public JSONObject buildSamplesJson(long start, long end) {
        // An inverted range or an empty history yields an empty object without taking the lock.
        if (start > end || samples.isEmpty()) {
            return new JSONObject();
        }
        synchronized (samples) {
            try {
                // Newest samples first, at most 10 within the time range
                Iterator<Sample> iterator = samples.descendingIterator();
                int count = 0;
                JSONObject currentJson = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                // Walks newest to oldest and skips samples outside the inclusive [start, end]
                // range. It stops after 10 matches, the MAX_REPORT_COUNT value.
                while (iterator.hasNext() && count < 10) {
                    Sample sp = iterator.next();
                    if (sp.timestamp >= start && sp.timestamp <= end) {
                        // The first match is the newest in range, and it is also reported in full
                        // form through toJson.
                        if (count == 0) {
                            currentJson = sp.toJson();
                        }
                        jsonArray.put(sampleToJson(sp));
                        count++;
                    }
                }
                JSONObject result = new JSONObject();
                // When nothing falls in the range, both keys are omitted and the result is an
                // empty object.
                if (count > 0) {
                    result.put(StringDecoder._se_v1("").intern(), currentJson);
                    result.put(StringDecoder._se_v1("").intern(), jsonArray);
                }
                return result;
            } catch (Throwable th) {
                return new JSONObject();
            }
        }
    }

    /**
     * Compact per-sample form: used native heap is nativeHeap minus nativeHeapFree, divided by
     * 1024. For example, 3145728 minus 1048576 gives 2097152, which becomes 2048. On error it logs
     * and returns an empty object instead of null.
     */
    public final JSONObject sampleToJson(Sample sp) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder._se_v1("").intern(), sp.changedFlag);
            json.put(StringDecoder._se_v1("").intern(), sp.delta);
            json.put(StringDecoder._se_v1("").intern(), (sp.nativeHeap - sp.nativeHeapFree) / 1024);
            json.put(StringDecoder._se_v1("").intern(), sp.totalMemory / 1024);
            json.put(StringDecoder._se_v1("").intern(), sp.timestamp);
            return json;
        } catch (Throwable t) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), t);
            return new JSONObject();
        }
    }
}
