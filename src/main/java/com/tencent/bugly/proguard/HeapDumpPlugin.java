/*
 * Samples app memory on a monitor-thread Handler to decide when to trigger a heap dump, and offers
 * static entry points for on-demand dumps. start() checks preconditions, loads thresholds from
 * xb.c(), seeds the PSS baselines, posts the first MSG_CHECK and registers a report entry. Each
 * MSG_CHECK logs usage, runs shouldDumpHeap, passes usedMemory to tracker when a dump is due, and
 * reposts itself while collection stays permitted. stop() clears running, drops pending checks and
 * unregisters. The fields growthCount, lastSample and lastGrowthCheck carry state from one check
 * to the next.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.heapdump.ForkJvmHeapDumper;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.meta.DumpResult;
import com.tencent.rmonitor.base.plugin.listener.IMemoryDumpListener;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

/**
 * Implements Handler.Callback so that MSG_CHECK is delivered to handleMessage on the looper the
 * handler is built with.
 */
public class HeapDumpPlugin extends BasePlugin implements Handler.Callback {

    /**
     * Each flag is a distinct single bit, so the flags can be OR-combined into one int.
     */
    public static final int GROWTH_FLAG = 0x2;
    public static final int THRESHOLD_FLAG = 0x4;
    public static final int ONE_SHOT_FLAG = 0x8;

    public static final String TAG = "";
    public static final int MSG_CHECK = 1;
    public static final int INTERVAL_MS = 5 * 1000;
    public static final int MAX_INTERVAL_MS = 30 * 1000;
    public static final int BUILDER_CAPACITY = 128;

    public static final int KB_UNIT = 1024;
    public static final int MIN_SAMPLE_COUNT = 16;
    public static final int MAX_SAMPLE_COUNT = 32;

    public static final DumpReporter REPORTER = new DumpReporter();

    /**
     * volatile, so a thread that sees a non-null INSTANCE in getInstance also sees the object
     * fully constructed.
     */
    public static volatile HeapDumpPlugin INSTANCE = null;

    public static boolean sEnabled = false;

    /**
     * Returns null when collection is not permitted. Otherwise it passes threadName in both name
     * slots and false and 0 for the two trailing arguments that dumpForkHeap fills from upload and
     * dumpType.
     */
    public static DumpResult dumpHeap(String threadName, final IMemoryDumpListener listener) {
        if (PluginController.INSTANCE.canCollect(StringDecoder._se_v1("").intern())) {
            return yb.a(threadName, threadName, true, false, listener, false, 0);
        }
        return null;
    }

    /**
     * Null or unsuccessful results are dropped silently.
     */
    public static void reportResult(DumpResult result) {
        if (result != null && result.success) {
            REPORTER.reportDump(result, StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Returns false when the dumper is not a ForkJvmHeapDumper or collection is not permitted.
     * True only means a dump was attempted, and the result is reported only if result.success is
     * set.
     */
    public static boolean dumpForkHeap(String fileName, boolean upload, int dumpType) {
        if (!(HeapDumperFactory.getHeapDumper() instanceof ForkJvmHeapDumper)) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }

        if (PluginController.INSTANCE.canCollect(StringDecoder._se_v1("").intern())) {
            DumpResult result = yb.a(fileName, fileName, true, false, null, upload, dumpType);
            if (result.success) {
                REPORTER.reportDump(result, fileName);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists.
     */
    public static HeapDumpPlugin getInstance() {
        if (INSTANCE == null) {
            synchronized (HeapDumpPlugin.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HeapDumpPlugin();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * timer.a() supplies every check delay, and checkGrowthDump acts only while it equals
     * INTERVAL_MS (5000 ms).
     */
    public final n4 timer = new n4(INTERVAL_MS, INTERVAL_MS, MAX_INTERVAL_MS);
    /**
     * Reused for every log line and cleared in logMemoryUsage rather than reallocated on each
     * check.
     */
    public final StringBuilder logBuilder = new StringBuilder(BUILDER_CAPACITY);

    /**
     * Bound to the monitor thread looper, so handleMessage and the field updates it makes run on
     * that thread.
     */
    public final Handler handler = new Handler(ThreadManager.getMonitorThreadLooper(), this);

    public final vb tracker = new vb(REPORTER);

    public int growthCount = 0;
    /**
     * Defaults for growthThreshold and minDelta, which start() overwrites from configuration.
     */
    public int growthThreshold = 3;
    public int minDelta = 5;
    public boolean enabledOverM = false;

    /**
     * Set as a side effect of isMemoryOverThreshold and handed to tracker when a dump is due.
     */
    public long usedMemory;
    public boolean running = false;
    /**
     * Set in start() when the initial PSS reading is non-negative. When false, shouldDumpHeap
     * passes 0 for pss.
     */
    public boolean pssAvailable = false;
    public long lastGrowthCheck = 0L;
    public long lastSample = 0L;

    public final void scheduleNextCheck() {
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // Removing first keeps at most one MSG_CHECK pending.
        handler.removeMessages(MSG_CHECK);
        handler.sendEmptyMessageDelayed(MSG_CHECK, timer.a());
    }

    public final void updateGrowthCount(boolean memoryOverThreshold, long pss) {
        // With PSS tracking, only rising samples count. From lastSample 100, pss 120 adds one and
        // stores 120, then pss 110 adds nothing but stores 110. Without tracking, every
        // over-threshold check counts.
        if (memoryOverThreshold) {
            if (enabledOverM && pssAvailable) {
                if (pss > lastSample) {
                    growthCount++;
                }
                lastSample = pss;
            } else {
                growthCount++;
            }
        } else {
            // Any check under the threshold restarts the run of growth from zero.
            growthCount = 0;
        }
    }

    // Only at the base interval: dump when the sample rose by at least minDelta since the last check.
    public final boolean checkGrowthDump(boolean memoryOverThreshold, long pss) {
        boolean dump = false;
        // For example, lastGrowthCheck 200, pss 206 and minDelta 5 give a delta of 6, which dumps
        // if memory is over the threshold.
        if (AndroidVersion.isOverM() && timer.a() == INTERVAL_MS && pssAvailable) {
            long delta = pss - lastGrowthCheck;
            if (delta >= minDelta && memoryOverThreshold) {
                dump = true;
            }
            // Updated even when no dump happens, so the delta is measured from check to check.
            lastGrowthCheck = pss;
        }
        return dump;
    }

    public boolean checkDumpPreconditions() {
        String tag = StringDecoder._se_v1("").intern();
        // Below Lollipop, ToastDelegate must be enabled. The checks return false at the first one
        // that fails.
        if (!AndroidVersion.isOverL() && !ToastDelegate.isEnabled()) {
            Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
            return false;
        }

        if (!(HeapDumperFactory.getHeapDumper() instanceof ForkJvmHeapDumper)) {
            Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
            return false;
        }

        if (!PluginController.INSTANCE.canCollect(StringDecoder._se_v1("").intern())) {
            Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
            return false;
        }

        return true;
    }

    public final boolean isMemoryOverThreshold() {
        usedMemory = MemoryUtils.usedMemory();
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Stores usedMemory before comparing, so handleMessage can pass it on afterwards.
        return (usedMemory > maxMemory * xb.b());
    }

    public final void logMemoryUsage() {
        // Skips the PSS read and string building entirely unless verbose logging is on.
        if (!Logger.verbos) {
            return;
        }

        long pss = AppInfo.getPssMemory();

        logBuilder.setLength(0);
        // Every figure is divided by 1024 into KB, e.g. 2097152 bytes logs as 2048.
        logBuilder.append(StringDecoder._se_v1("").intern()).append((pss / KB_UNIT))
                  .append(StringDecoder._se_v1("").intern()).append(Runtime.getRuntime().maxMemory() / KB_UNIT)
                  .append(StringDecoder._se_v1("").intern()).append(Runtime.getRuntime().totalMemory() / KB_UNIT)
                  .append(StringDecoder._se_v1("").intern()).append(Runtime.getRuntime().freeMemory() / KB_UNIT)
                  .append(StringDecoder._se_v1("").intern());
        String usage = logBuilder.toString();
        Logger.INSTANCE.v(StringDecoder._se_v1("").intern(), usage);
    }

    public final boolean shouldDumpHeap() {
        boolean memoryOverThreshold = isMemoryOverThreshold();
        long pss = pssAvailable ? AppInfo.getPssMemory() : 0L;

        updateGrowthCount(memoryOverThreshold, pss);

        // A dump is due once the run reaches growthThreshold. The counter is reset so a new run
        // must build up again, and checkGrowthDump is skipped that round, leaving lastGrowthCheck
        // unchanged.
        if (growthCount >= growthThreshold) {
            growthCount = 0;
            return true;
        }

        return checkGrowthDump(memoryOverThreshold, pss);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_CHECK) {
            String message = StringDecoder._se_v1("").intern();
            String tag = StringDecoder._se_v1("").intern();
            Logger.INSTANCE.d(tag, message);

            logMemoryUsage();

            if (shouldDumpHeap()) {
                tracker.b(usedMemory);
            }

            // When collection is no longer permitted, the loop ends by removing pending checks
            // without calling stop(), so running stays true. Otherwise the next check is posted
            // with the current timer.a() delay.
            if (!PluginController.INSTANCE.canCollect(StringDecoder._se_v1("").intern())) {
                int configValue = xb.c().h;
                String label = StringDecoder._se_v1("").intern();
                String configText = String.valueOf(configValue);
                Logger.INSTANCE.d(tag, StringDecoder._se_v1("").intern(), label, configText);
                handler.removeMessages(MSG_CHECK);
            } else {
                handler.sendEmptyMessageDelayed(MSG_CHECK, timer.a());
            }
        }
        // Returns true for every message, marking each one as handled.
        return true;
    }

    @Override
    public String getPluginName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void start() {
        String tag = StringDecoder._se_v1("").intern();
        // A second start() while running only logs and returns.
        if (this.running) {
            Logger.INSTANCE.d(tag, StringDecoder._se_v1("").intern());
            return;
        }

        if (!checkDumpPreconditions()) {
            Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
            return;
        }

        Logger.INSTANCE.d(tag, StringDecoder._se_v1("").intern());
        this.running = true;

        // timer.b() runs before the first delay is taken from timer.a() in scheduleNextCheck.
        timer.b();

        growthThreshold = xb.c().o;
        minDelta = xb.c().p;
        enabledOverM = AndroidVersion.isOverM() && xb.c().q;
        // Both baselines start from the same reading, so the first checks compare against the PSS
        // at start time. A negative reading disables the PSS-based logic.
        lastSample = AppInfo.getPssMemory();
        lastGrowthCheck = lastSample;
        pssAvailable = lastSample >= 0L;

        scheduleNextCheck();

        ReportDispatcher.getInstance().register(EntryRegistry.findEntry(StringDecoder._se_v1("").intern()));
    }

    @Override
    public void stop() {
        String tag = StringDecoder._se_v1("").intern();
        // Logs when the plugin is not running but still continues.
        if (!this.running) {
            Logger.INSTANCE.d(tag, StringDecoder._se_v1("").intern());
        }

        // Without a fork dumper, it returns before clearing running or removing pending checks.
        if (!(HeapDumperFactory.getHeapDumper() instanceof ForkJvmHeapDumper)) {
            return;
        }

        this.running = false;
        Logger.INSTANCE.d(tag, StringDecoder._se_v1("").intern());
        timer.c();

        // Removes any queued check, so handleMessage stops rescheduling.
        handler.removeMessages(MSG_CHECK);

        ReportDispatcher.getInstance().unregister(EntryRegistry.findEntry(StringDecoder._se_v1("").intern()));
    }
}
