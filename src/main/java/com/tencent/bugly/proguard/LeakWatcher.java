/*
 * Tracks objects that should become unreachable by holding them in weak references and rechecking
 * them on a handler after forcing garbage collection. The static watchObject schedules a
 * LeakCheckTask on the monitor thread, while the instance watch posts one to this instance's
 * handler once the calling thread's message queue goes idle. Each task reposts itself every five
 * seconds until the object is collected or the give-up rules fire; then the listener decides
 * whether it counts as a leak. Accepted leaks go into the shared pendingRecords list under lock,
 * and a HeapDumpTask on the dump thread batches them into one heap dump plus a report.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.heapdump.ForkJvmHeapDumper;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.bugly.common.utils.RecyclablePool;
import com.tencent.rmonitor.base.meta.DumpResult;
import com.tencent.rmonitor.base.meta.InspectUUID;
import com.tencent.rmonitor.base.plugin.listener.IMemoryLeakListener;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 监控并上报内存泄漏问题
 */
public class LeakWatcher {

    public static final String EMPTY = "";

    // 检测时间间隔，单位毫秒
    public static final int CHECK_INTERVAL_MS = 5000;

    // 毫秒与秒单位比例
    public static final int MILLIS_PER_SECOND = 1000;

    /**
     * Used here only as the second argument to the uuidPool constructor.
     */
    public static final int MAX_CHECK_TIMES = 20;

    /**
     * Passed to every weak reference created here; run treats an enqueued reference the same as a
     * cleared one.
     */
    public static ReferenceQueue<Object> referenceQueue;

    // 待dump记录数量上限
    public static final long MAX_PENDING = 5L;

    // 待dump记录的最长等待时间，单位毫秒
    public static final long LEAK_AGE_MS = 180000L;

    // 暂不需要dump时的重试延时
    public static final long RETRY_DELAY_MS = 30000L;

    // 回收对象
    public static final RecyclablePool uuidPool = new RecyclablePool(InspectUUID.class, MAX_CHECK_TIMES);

    /**
     * Shared by all tasks so performGc forces at most one collection per CHECK_INTERVAL_MS across
     * the whole process.
     */
    public static long lastGcTime = 0L;

    /**
     * Filled by LeakCheckTask.run and drained by HeapDumpTask.run, each while holding lock.
     */
    public static List<LeakRecord> pendingRecords = new ArrayList<>();

    public static final Object lock = new Object();

    // 上报类
    public final LeakReporter reporter = new LeakReporter();

    /**
     * Runs the checks posted by postIdleCheck; cancelPending clears everything queued on it.
     */
    public final Handler handler;

    /**
     * Filters objects in postIdleCheck, receives progress and leak callbacks, and must be non-null
     * for watch to proceed.
     */
    public final IMemoryLeakListener listener;

    /**
     * 初始化监控环境
     */
    public LeakWatcher(Handler handler, IMemoryLeakListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * 监控对象的内存泄漏情况
     *
     * @param object   被检测的对象
     * @param listener 监听对象接口，为空时使用默认监听
     */
    public static void watchObject(Object object, IMemoryLeakListener listener) {

        // 判定参数
        String TAG = StringDecoder._se_v1("").intern();
        // Gates run in order: null object, heap dumper type, a free pool holder, plugin sampling,
        // event sampling, then collect permission; any failure just logs and returns.
        if (object == null) {
            Logger.INSTANCE.i(TAG, StringDecoder._se_v1("").intern());
            return;
        }
        // 判断dump库是否加载
        if (!(HeapDumperFactory.getHeapDumper() instanceof ForkJvmHeapDumper)) {
            Logger.INSTANCE.i(TAG, StringDecoder._se_v1("").intern());
            return;
        }

        // 从资源池拿出一个内存泄漏记录对象
        final InspectUUID uuid = (InspectUUID) uuidPool.obtain(InspectUUID.class);
        if (uuid == null) {
            return;
        }

        PluginController pluginController = PluginController.INSTANCE;
        String pluginName = StringDecoder._se_v1("").intern();

        // 判断内存泄漏模块是否开启采样
        if (!pluginController.whetherPluginSampling(pluginName)) {
            Logger.INSTANCE.i(TAG, StringDecoder._se_v1("").intern());
            return;
        }

        // 判断内存泄漏模块事件是否采样
        if (!pluginController.whetherPluginEventSampling(pluginName)) {
            Logger.INSTANCE.i(TAG, StringDecoder._se_v1("").intern());
            return;
        }

        if (!pluginController.canCollect(pluginName)) {
            Logger.INSTANCE.i(TAG, StringDecoder._se_v1("").intern());
            return;
        }
        // 将监控对象保存到弱引用之中
        uuid.weakObj = new WeakReference<>(object, referenceQueue);
        uuid.uuid = UUID.randomUUID().toString();
        uuid.digest = StringDecoder._se_v1("").intern();
        // Stores the simple class name, whereas createUuid stores the fully qualified one.
        uuid.className = object.getClass().getSimpleName();

        // A null listener falls back to DefaultLeakListener, so the task always has one to call.
        if (listener == null) {
            listener = new DefaultLeakListener();
        }

        // 将内存泄漏检测对象放入监控线程中
        long defaultDelay = 0;
        // The task gets its own handler on the monitor looper and a fresh LeakReporter, starts at
        // check count 0 and runs with no delay.
        ThreadManager.runInMonitorThread(
                new LeakCheckTask(uuid, 0, new Handler(ThreadManager.getMonitorThreadLooper()),
                        listener, new LeakReporter()), defaultDelay);

    }

    /**
     * 触发GC并等待finalize执行
     */
    public static void performGc() {

        // Ensure that we only trigger gc at most once per every couple seconds.
        long curTime = System.currentTimeMillis();
        // Example: last forced GC at 10000 ms and now 13000 ms gives 3000 < 5000, so nothing
        // happens; at 15000 ms a GC runs, then a 100 ms sleep, then finalization.
        if (curTime - lastGcTime >= CHECK_INTERVAL_MS) {
            Runtime.getRuntime().gc();
            sleepBriefly();
            System.runFinalization();
            lastGcTime = curTime;
        }
    }

    public static void sleepBriefly() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // An interrupt during the sleep surfaces as an AssertionError thrown out of performGc.
            throw new AssertionError();
        }
    }

    /**
     * 创建leak uuid并将其映射到对应的弱引用中
     *
     * @return 创建失败时返回null
     */
    public final InspectUUID createUuid(Object object, String digest) {
        // Any exception, including the one a null object raises at getClass, makes the method
        // return null instead of a holder.
        try {
            InspectUUID uuid = (InspectUUID) uuidPool.obtain(InspectUUID.class);
            if (uuid == null) {
                return null;
            }
            uuid.weakObj = new WeakReference<Object>(object, referenceQueue);
            uuid.uuid = UUID.randomUUID().toString();
            uuid.digest = digest;
            uuid.className = object.getClass().getName();
            return uuid;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 在主线程空闲时投递检测任务
     *
     * @param object 待检测的对象
     * @param tag    被监控对象的摘要
     */
    public final void postIdleCheck(Object object, String tag) {

        // 过滤无需检测的对象
        if (listener.onFilter(object)) {
            // Filtering happens before createUuid, so filtered objects never take a holder from
            // the pool.
            return;
        }
        final InspectUUID uuid = createUuid(object, tag);
        if (uuid == null) {
            return;
        }

        // 空闲时将内存泄漏检测任务投递到handler
        Looper.getMainLooper();
        // Registers on the calling thread's queue, so the caller needs a Looper; returning false
        // removes the idle handler after one run, giving exactly one check task per call.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                LeakCheckTask runnable = new LeakCheckTask(uuid, 0, handler, listener, reporter);
                handler.post(runnable);
                return false;
            }
        });
    }

    /**
     * 检查采样配置后开始监控对象
     *
     * @param object 待检测的对象
     * @param scene  被监控对象的摘要
     */
    public void watch(Object object, String scene) {

        // 判定配置信息
        IMemoryLeakListener listener = this.listener;

        String TAG = StringDecoder._se_v1("").intern();
        // Only event sampling and collect permission are checked here, unlike watchObject, which
        // also checks plugin sampling and the dumper type.
        if (listener == null) {
            Logger.INSTANCE.e(TAG, StringDecoder._se_v1("").intern());
            return;
        }
        PluginController pluginController = PluginController.INSTANCE;
        String pluginName = StringDecoder._se_v1("").intern();

        // 判断内存泄漏模块事件是否开启采样
        if (!pluginController.whetherPluginEventSampling(pluginName)) {
            Logger.INSTANCE.i(TAG, StringDecoder._se_v1("").intern());
            return;
        }

        if (!pluginController.canCollect(pluginName)) {
            Logger.INSTANCE.i(TAG, StringDecoder._se_v1("").intern());
            return;
        }

        // 执行监控
        postIdleCheck(object, scene);
    }

    public void cancelPending() {
        // A null token removes every callback and message on this handler, including tasks that
        // have reposted themselves; idle handlers not yet fired stay on the queue.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Drives one object's check loop, keeping its own count and starting runtime stat and
     * reposting itself to its handler until it finishes.
     */
    public static class LeakCheckTask implements Runnable {

        // 检测次数，每次检测加1
        public int checkCount;

        // 创建时读取的运行时统计值
        public long startTimeMs;

        // 是否已记录启动时的统计值
        public boolean hasStartTime = false;

        // 待检测的内存泄漏对象UUID，与要检测的映射对象相对应
        public final InspectUUID uuid;

        public final Handler handler;

        public final IMemoryLeakListener listener;

        public final LeakReporter reporter;

        public LeakCheckTask(InspectUUID uuid, int triggerGCCount, Handler handler, IMemoryLeakListener listener,
                             LeakReporter reporter) {
            checkCount = triggerGCCount;
            this.uuid = uuid;
            this.handler = handler;
            this.listener = listener;
            this.reporter = reporter;

            startTimeMs = 0;
            // 记录开始时的运行时统计值
            if (AndroidVersion.isOverM()) {
                // A negative reading means the stat is unavailable; hasStartTime then stays false
                // and only the count limit can end the loop.
                long cpuMs = RuntimeStatUtil.readRuntimeStat();
                if (cpuMs >= 0) {
                    hasStartTime = true;
                    startTimeMs = cpuMs;
                }
            }
        }

        /**
         * 判断是否应该放弃继续检测，满足以下一条时放弃：
         * 1.运行时统计值的增量不小于20
         * 2.检测次数达到上限
         * 未放弃时触发一次GC
         *
         * @param TIMEOUT_MS 检测次数上限
         * @return True 放弃对此对象的内存泄漏检测
         */
        public final boolean shouldGiveUp(long TIMEOUT_MS) {
            // The count is incremented before the compare, so with a limit of 3 the first two
            // calls trigger a GC and return false and the third returns true; a delta of 20 or
            // more short-circuits and leaves the count unchanged.
            long thisCpuMs = 0;
            long deltaCpuMs = 0;

            // 计算运行时统计值的增量
            if (hasStartTime) {
                thisCpuMs = RuntimeStatUtil.readRuntimeStat();
                deltaCpuMs = thisCpuMs - startTimeMs;
            }

            // 增量不小于20或检测次数达到上限时，放弃当前内存泄漏检测对象
            if ((deltaCpuMs >= 20L) || (++checkCount >= TIMEOUT_MS)) {
                return true;
            }
            triggerGc();
            return false;
        }

        /**
         * 检测内存泄漏对象
         *
         * @return True 标识检测到了内存泄漏问题
         */
        public final boolean checkLeak(LeakConfig config, String digest) {

            // 当内存泄漏对象未达到放弃检测条件, 则重复进行内存泄漏检测
            if (!shouldGiveUp(config.getTimeoutMs())) {

                // 通知正在检测
                listener.onCheckingLeaked(
                        (checkCount - 1) * CHECK_INTERVAL_MS / MILLIS_PER_SECOND, digest);

                // 重新检测
                handler.postDelayed(this, CHECK_INTERVAL_MS);
                // The progress value above is (checkCount - 1) * 5000 / 1000 seconds, e.g. 5 when
                // the count has reached 2; returning false ends this run while the delayed repost
                // continues the loop.
                return false;
            }

            // 由监听者决定是否继续处理此泄漏对象
            if (!listener.onLeaked(uuid)) {
                // 如内存泄漏对象不需要保留，则在对象池回收此对象
                if (!config.isKeepAlive()) {
                    // A declined leak keeps its holder only when the config asks for keepAlive.
                    getUuidPool().recycle(uuid);
                }
                return false;
            }
            // True tells run to queue the object for a heap dump.
            return true;
        }

        @Override
        public void run() {
            // A null holder ends the loop without reposting.
            if (uuid == null) {
                Logger.INSTANCE.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                return;
            }

            // The holder's string form labels every log line and progress callback for this
            // object.
            String digest = uuid.toString();
            try {

                // 打印此内存泄漏对象进入泄漏检测的时间及检测次数
                Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), digest,
                        StringDecoder._se_v1("").intern(),
                        String.valueOf(System.currentTimeMillis()),
                        StringDecoder._se_v1("").intern(), String.valueOf(checkCount));

                // 获取内存泄漏插件检测配置
                LeakConfig config = PluginConfigHelper.getNatMemConfig();

                // 判断内存泄漏对象是否已被回收（为null, 或弱引用已回收）
                if (uuid.weakObj == null || uuid.weakObj.get() == null || uuid.weakObj.isEnqueued()) {
                    // The object counts as collected if the reference is missing, cleared or
                    // already enqueued; the holder goes back to the pool and the loop stops.
                    Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), digest,
                            StringDecoder._se_v1("").intern());
                    // 对象已回收，将待检测项的InspectUUID回收
                    getUuidPool().recycle(uuid);
                    return;
                }

                if (!checkLeak(config, digest)) {
                    return;
                }

                // 记录DUMP的任务
                LeakRecord record = new LeakRecord(uuid, listener, System.currentTimeMillis(), reporter);
                // Every confirmed leak starts its own HeapDumpTask; tasks that find the list
                // already drained return at once.
                synchronized (LeakWatcher.getLock()) {
                    pendingRecords.add(record);
                }
                // 在dump线程中执行dump
                ThreadManager.runInDumpThread(new HeapDumpTask(), 0);
            } catch (Throwable t) {
                Logger.INSTANCE.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), digest,
                        StringDecoder._se_v1("").intern(), String.valueOf(System.currentTimeMillis()),
                        StringDecoder._se_v1("").intern(), String.valueOf(checkCount),
                        StringDecoder._se_v1("").intern(),
                        Logger.INSTANCE.getThrowableMessage(t));
                // Any failure logs the count and time and returns the holder to the pool without
                // reposting.
                getUuidPool().recycle(uuid);
            }
        }
    }

    /**
     * The timestamp is when the leak was queued, which needsDump compares against LEAK_AGE_MS.
     */
    public static class LeakRecord {

        public final InspectUUID uuid;

        public final IMemoryLeakListener listener;

        public final long timeMillis;

        public final LeakReporter reporter;

        public LeakRecord(InspectUUID uuid, IMemoryLeakListener listener, long timeMillis, LeakReporter reporter) {
            this.uuid = uuid;
            this.listener = listener;
            this.timeMillis = timeMillis;
            this.reporter = reporter;
        }
    }

    public static class HeapDumpTask implements Runnable {
        /**
         * The config is read once, when the task is constructed.
         */
        public LeakConfig config = PluginConfigHelper.getNatMemConfig();

        /**
         * Callers must hold lock. Dumps once more than five records wait (six or more) or any
         * record is over three minutes old, e.g. queued at 1000 ms and now 181001 ms gives 181000
         * < 181001, so true.
         */
        public final boolean needsDump() {

            // 待dump记录数量是否达上限
            if (getPendingRecords().size() > MAX_PENDING) {
                return true;
            }

            // 是否存在等待过久的记录
            long curTime = System.currentTimeMillis();
            for (LeakRecord record : pendingRecords) {
                if (record.timeMillis + LEAK_AGE_MS < curTime) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void run() {

            try {
                boolean needsDump;
                synchronized (LeakWatcher.getLock()) {
                    if (pendingRecords == null || pendingRecords.isEmpty()) {
                        return;
                    }
                    needsDump = needsDump();
                }

                // 无需立马dump
                if (!needsDump) {
                    // The records stay queued and this same task retries after 30000 ms.
                    ThreadManager.runInDumpThread(this, RETRY_DELAY_MS);
                    return;
                }

                // 聚合多个待dump对象信息 (UUID, 类名)
                HashMap<String, String> extralData = new HashMap<>();

                InspectUUID curUUID;
                LeakRecord record;
                String hashcode;

                // The first record becomes the dump target; the others only add uuid-to-class-name
                // pairs to the extra data, and the whole list is emptied so one dump consumes them
                // all.
                synchronized (lock) {

                    // 取第一个待dump记录
                    record = pendingRecords.get(0);
                    curUUID = record.uuid;
                    hashcode = curUUID.toString();
                    pendingRecords.remove(0);

                    // 汇总剩余的待检测对象的UUID及类名信息
                    for (LeakRecord item : pendingRecords) {
                        extralData.put(new String(item.uuid.uuid), item.uuid.className);
                    }
                    pendingRecords.clear();
                }

                // The dump runs outside the lock so leak checks can keep queuing records
                // meanwhile.
                DumpResult result = HeapDumpExecutor.dump(hashcode,
                        hashcode + StringDecoder._se_v1("").intern(),
                        config.getDumpDir(),
                        false,
                        record.listener,
                        config.getDumpFlags(),
                        config.maxDumpSize);

                // dump成功时
                if (result.success) {
                    // A null uuid is reported as EMPTY; on a failed dump nothing is reported and
                    // the drained records are not put back.
                    String uuidStr = curUUID.uuid != null ? new String(curUUID.uuid) : EMPTY;
                    record.reporter.report(curUUID.className, uuidStr, result, extralData);
                }
            } catch (Throwable t) {
                // Any throwable during dumping or reporting is logged and the task ends.
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), t);
            }
        }
    }

    public static RecyclablePool getUuidPool() {
        return uuidPool;
    }

    public static void triggerGc() {
        performGc();
    }

    /**
     * Returns the live shared list, so callers should hold lock while using it.
     */
    public static List getPendingRecords() {
        return pendingRecords;
    }

    /**
     * Static accessors that read the given instance's fields.
     */
    public static Handler getHandler(LeakWatcher leakWatcher) {
        return leakWatcher.handler;
    }

    public static IMemoryLeakListener getListener(LeakWatcher leakWatcher) {
        return leakWatcher.listener;
    }

    public static LeakReporter getReporter(LeakWatcher leakWatcher) {
        return leakWatcher.reporter;
    }

    /**
     * Same monitor as the lock field, used by both the check and dump paths.
     */
    public static Object getLock() {
        return lock;
    }

}
