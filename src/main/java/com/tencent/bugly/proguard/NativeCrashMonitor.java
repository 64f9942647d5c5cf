/*
 * Detects hang events, turns each one into a crash record and hands it to CrashStorage for saving
 * and upload. A FileObserver watches either the dump directory or a fixed log path for files
 * closed after writing, and checkAndReport offers a second entry point. Both entry points claim
 * the single mHandling flag first. Each then runs processCrash, which collects stacks, attachments
 * and device info, waits for the process error state, and reports. A dump moved by moveDumpFile is
 * announced to handleCrash through the static pair mDumpTimestamp/mDumpPath. That pair is cleared
 * when processing ends. mLock guards the ThreadStackSampler, whose snapshots are appended to each
 * dump.
 */
package com.tencent.bugly.proguard;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.os.Looper;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.base.config.ConfigRegistry;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class NativeCrashMonitor {

    /**
     * formatStackSamples compares builder.length() * 2 against this value. The cap is therefore
     * reached at 101376 / 2 = 50688 chars of output.
     */
    public static final int MAX_BUFFER_BYTES = 101376;                  // 实际字节数 * 2
    /**
     * isTooFrequent does not read this constant. It uses the same 10000 value as a literal.
     */
    public static final int MIN_INTERVAL_MS = 10000;                    // ANR最小间隔
    public static final String DEFAULT_TAG_SUFFIX = "";
    public static final String LOG_TAG = "";
    public static final String DEFAULT_TAG = "";
    public static final String TAG_SUFFIX = "";
    public static final String TAG_PREFIX = "";
    /**
     * processCrash passes this wait only when UserMetaData reports the app in the foreground but
     * AnrChecker does not; in every other case it passes 0.
     */
    public static final long ANR_TIMEOUT_MS = 21000L;                   // 等待ANR错误状态的超时(ms)
    public static final String DUMP_EXT = "";
    public static final String DUMP_PREFIX = "";
    /**
     * handleCrash sleeps in steps of this size while polling for the dump. With MAX_WAIT_MS that
     * allows at most 10000 / 100 = 100 sleeps.
     */
    public static final int WAIT_STEP_MS = 100;
    public static final int MAX_WAIT_MS = 10000;                        // 最大等待 10 秒
    public static final String DUMP_SUFFIX = "";
    /**
     * Created lazily by init. Only getInstance is synchronized, init is not.
     */
    public static NativeCrashMonitor sInstance;
    public final MainTaskExecutor mExecutor;
    public final ActivityManager mActivityManager;
    public final CrashStorage mReporter;
    public final Context mAppContext;
    public final UserMetaData mAppInfo;
    public final StrategyManager mCrashStrategy;
    /**
     * A true value means one event is being processed, and other events are rejected until it is
     * cleared. It is cleared in processCrash's finally block, or by processDump when an event is
     * rate limited.
     */
    public final AtomicBoolean mHandling = new AtomicBoolean(false);  // 处理中标记
    /**
     * Guards mSampler. Observer threads, executor tasks and callers of startSampler/stopSampler
     * all touch it.
     */
    public final Object mLock = new Object();
    public FileObserver mFileObserver;
    public ThreadStackSampler mSampler;
    /**
     * Directory the dump observer watches, dumps are moved into, and cleanDumpDir prunes.
     */
    public String mDumpDir;
    public boolean mEnabled = true;
    /**
     * Incremented for each new sampler, so every sampler thread gets a distinct name suffix.
     */
    public int mThreadCount;
    /**
     * Last time isTooFrequent accepted. Starting at 0 means the first real clock reading is always
     * accepted.
     */
    public long mLastCheckTime = 0L;
    /**
     * Looper statistics JSON captured by recordStartState. handleCrash prefers it over building
     * fresh JSON at crash time, and reset clears it.
     */
    public String mAttachmentContent = "";
    /**
     * Despite the name, this holds the main thread's stack string captured by recordStartState.
     * handleCrash uses it when it is non-empty.
     */
    public String mMainThreadName = "";
    /**
     * -1 means recordStartState has not run since the last reset. fillCrashDetail then falls back
     * to the current time.
     */
    public long mStartTime = -1L;
    /**
     * The timestamp is written before the path in moveDumpFile, and handleCrash waits until both
     * are set. Both are volatile because the writer can be the observer thread while handleCrash
     * polls on another thread.
     */
    public static volatile long mDumpTimestamp = -1L;
    public static volatile String mDumpPath;

    public NativeCrashMonitor(Context context, StrategyManager strategyManager, UserMetaData userMetaData, MainTaskExecutor executor, DbStore dbStore, CrashStorage crashStorage, ReportConfig.Transport transport) {
        // Every later system service and file lookup goes through the application context rather
        // than the passed context.
        this.mAppContext = ReportUtils.getAppContext(context);
        this.mActivityManager = (ActivityManager) this.mAppContext.getSystemService(StringDecoder._se_v1("").intern());
        // The dump path set on NativeCrashHandler wins when it is non-blank. Otherwise the
        // directory is a private app directory created through Context.getDir with mode 0.
        if (ReportUtils.isBlank(NativeCrashHandler.getDumpFilePath())) {
            this.mDumpDir = context.getDir(StringDecoder._se_v1("").intern(), 0).getAbsolutePath();
        } else {
            this.mDumpDir = NativeCrashHandler.getDumpFilePath();
        }

        this.mAppInfo = userMetaData;
        this.mExecutor = executor;
        this.mCrashStrategy = strategyManager;
        this.mReporter = crashStorage;

        // Any failure while reading the config is swallowed, which leaves AnrChecker.fallbackMode
        // unchanged. That flag decides whether processCrash still reports when no error state is
        // found.
        try {
            ConfigItem configItem = ConfigRegistry.getInstance().getConfig(StringDecoder._se_v1("").intern());
            if (configItem instanceof OomConfig) {
                AnrChecker.fallbackMode = ((OomConfig) configItem).isFallbackMode();
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * The first call builds the instance and later calls return it, ignoring their arguments.
     */
    public static NativeCrashMonitor init(Context context, StrategyManager strategyManager, UserMetaData userMetaData, MainTaskExecutor executor, DbStore dbStore, CrashStorage crashStorage, ReportConfig.Transport transport) {
        if (sInstance == null) {
            sInstance = new NativeCrashMonitor(context, strategyManager, userMetaData, executor, dbStore, crashStorage, transport);
        }

        return sInstance;
    }

    public static synchronized NativeCrashMonitor getInstance() {
        return sInstance;
    }

    public static boolean isDumpFile(String fileName) {
        return isDumpFileName(fileName);
    }

    /**
     * Matches on both a fixed prefix and a fixed suffix. The directory observer checks fileName
     * for null before calling this.
     */
    public static boolean isDumpFileName(String fileName) {
        return fileName.startsWith(StringDecoder._se_v1("").intern()) && fileName.endsWith(StringDecoder._se_v1("").intern());
    }

    /**
     * Moves the flag from !handling to handling and logs the requested value with the outcome. A
     * second call with true while the flag is already true returns false, which is how a
     * concurrent event loses the race.
     */
    public final boolean compareAndSetHandling(boolean handling) {
        Object[] args = new Object[2];
        boolean changed = this.mHandling.compareAndSet(!handling, handling);
        args[0] = handling;
        args[1] = changed;
        LogHelper.debug(StringDecoder._se_v1("").intern(), args);
        return changed;
    }

    /**
     * Entry point for files seen by the log observer; it runs on mExecutor. It claims the handling
     * flag, takes the event time from the parsed record, rate limits, moves the dump, stores a
     * first bean, and then hands over to processCrash, which releases the flag.
     */
    public final void processDump(String path) {
        if (this.compareAndSetHandling(true)) {
            try {
                LogHelper.debug(StringDecoder._se_v1("").intern());
                LogFileParser.ParsedRecord record = LogFileParser.parseRecord(path, false);
                // A missing record or a record without a timestamp both give -1. That value
                // triggers the warning and falls back to the current time.
                long timestamp = record != null ? record.timestamp : -1L;
                if (timestamp == -1L) {
                    Object[] args = new Object[0];
                    LogHelper.log(LogState.WARN, StringDecoder._se_v1("").intern(), args);
                    timestamp = System.currentTimeMillis();
                }

                // The flag is released here by hand, because returning early skips processCrash
                // and its finally block.
                if (this.isTooFrequent(timestamp)) {
                    this.compareAndSetHandling(false);
                    return;
                }

                NativeCrashHandler.getInstance().recordProcessingState(StringDecoder._se_v1("").intern(), ReportStates.ReportStep.ANR_DETECTED.ordinal());
                // Must run before createCrashDetail. moveDumpFile publishes the static
                // timestamp/path pair that createCrashDetail copies into the new bean.
                this.saveDumpFile(timestamp, path);
                CrashDetailBean bean = this.createCrashDetail();
                this.mReporter.saveRecord(bean);
                NativeCrashHandler.getInstance().modifyProcessingState(ReportStates.ReportStep.CRASH_RECORDED.ordinal(), true);
                this.processCrash(bean);
            } catch (Throwable t) {
                if (!LogHelper.warnThrowable(t)) {
                    t.printStackTrace();
                }

                Object[] args = {t.getClass().toString()};
                LogHelper.log(LogState.ERROR, StringDecoder._se_v1("").intern(), args);
            }
        }

    }

    /**
     * Pauses the sampler so its snapshots stop changing during collection. It then builds the full
     * record and waits for the process error state. After reporting it resumes the sampler. The
     * finally block always clears the shared dump pair and the handling flag, including on the
     * early return and on exceptions.
     */
    public final void processCrash(CrashDetailBean bean) {
        try {
            CrashDetailBean detail;
            ActivityManager.ProcessErrorStateInfo errorInfo;
            synchronized (mLock) {
                if (mSampler != null) {
                    LogHelper.debug(StringDecoder._se_v1("").intern());
                    mSampler.pauseSampling();
                }
            }

            // May return null when fillCrashDetail fails. fillErrorInfo then only logs an error.
            detail = this.handleCrash(bean);
            NativeCrashHandler.getInstance().saveAdditionalAttachmentPaths(StringDecoder._se_v1("").intern());
            NativeCrashHandler.getInstance().getNativeProcessInfo(StringDecoder._se_v1("").intern());
            NativeCrashHandler.getInstance().modifyProcessingState(ReportStates.ReportStep.PROCESS_INFO_COLLECTED.ordinal(), false);
            // A long wait happens only when UserMetaData and AnrChecker disagree about the
            // foreground state. Otherwise the error state is polled with a zero timeout.
            if (this.mAppInfo.isAppForeground() && !AnrChecker.isAppInForeground(this.mAppContext)) {
                errorInfo = AnrChecker.waitForErrorState(this.mActivityManager, ANR_TIMEOUT_MS);
            } else {
                errorInfo = AnrChecker.waitForErrorState(this.mActivityManager, 0L);
            }

            // With no error state and fallback mode off, nothing is reported. The finally block
            // still releases the flag.
            if (errorInfo == null && !AnrChecker.fallbackMode) {
                LogHelper.debug("");
                return;
            }

            this.fillErrorInfo(detail, errorInfo);
            synchronized (mLock) {
                if (mSampler != null) {
                    LogHelper.debug(StringDecoder._se_v1("").intern());
                    mSampler.resumeSampling(true);
                }
            }
        } catch (Throwable t) {
            LogHelper.errorThrowable(t);
        } finally {
            // Clearing these keeps the next event from picking up this event's dump.
            mDumpPath = null;
            mDumpTimestamp = -1L;
            this.compareAndSetHandling(false);
        }

    }

    /**
     * Fills the bean in stages, calling saveRecord after most of them, so storage holds the bean
     * as filled so far. The stages are the main stack, runtime samples, device info, looper stats,
     * the dump file (waited for), all thread stacks, the native log and process info. A null
     * result comes only from fillCrashDetail failing.
     */
    public final CrashDetailBean handleCrash(CrashDetailBean bean) {
        NativeCrashHandler.getInstance().modifyProcessingState(ReportStates.ReportStep.COLLECT_STARTED.ordinal(), false);
        String mainStack = this.mMainThreadName;
        if (TextUtils.isEmpty(mainStack)) {
            // Used only when recordStartState has not captured a stack, or reset has cleared it.
            mainStack = ReportUtils.getThreadStackString(Looper.getMainLooper().getThread());
        }

        // The final argument is true only when a non-empty main stack was obtained.
        NativeCrashHandler.getInstance().modifyProcessingState(ReportStates.ReportStep.MAIN_STACK_COLLECTED.ordinal(), false, mainStack.length() > 0);
        CrashDetailBean detail = this.fillCrashDetail(mainStack, bean);
        if (detail == null) {
            Object[] args = new Object[0];
            LogHelper.error(StringDecoder._se_v1("").intern(), args);
            return null;
        } else {
            RuntimeStatsMonitor statsMonitor = RuntimeStatsMonitor.InstanceHolder.INSTANCE;
            long crashTime = detail.A;
            // 崩溃前一分钟内的运行时采样
            JSONObject samples = statsMonitor.buildSamplesJson(crashTime - 60000L, crashTime);
            if (samples != null) {
                detail.q0 = samples.toString();
            }

            this.mReporter.saveRecord(detail);
            NativeCrashHandler.getInstance().modifyProcessingState(ReportStates.ReportStep.RECORD_SAVED.ordinal(), true);
            this.fillDeviceInfo(detail);
            this.mReporter.saveRecord(detail);

            // Looper statistics are optional. Any failure writing them is only logged and
            // collection continues.
            try {
                if (MainLooperWatcher.getInstance().isWatching()) {
                    String content = this.mAttachmentContent;
                    if (TextUtils.isEmpty(content)) {
                        content = (new StatsJsonBuilder(MainLooperWatcher.getInstance().getHandler(), ReportCacheManager2.getInstance())).toJson();
                    }

                    LogHelper.debug(StringDecoder._se_v1("").intern());
                    File dir = new File(ReportCacheManager.getInstance().buildFilePath(this.mAppContext, StringDecoder._se_v1("").intern(), UserMetaData.defaultTag) + File.separator);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File file = new File(dir, StringDecoder._se_v1("").intern());
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    // Passes 2147483647L, which is Integer.MAX_VALUE, as the size argument. The
                    // looper-stats event is recorded only when the content was non-empty.
                    TraceFileUtil.writeStringToFile(file, content, 2147483647L, false);
                    if (!TextUtils.isEmpty(content)) {
                        NativeCrashHandler.getInstance().modifyAttachmentState(ReportStates.ReportEvent.LOOPER_STATS.ordinal());
                    }
                }
            } catch (Throwable t) {
                LogHelper.errorThrowable(t);
            }

            NativeCrashHandler.getInstance().modifyProcessingState(ReportStates.ReportStep.ATTACHMENTS_COLLECTED.ordinal(), false);
            int waited = 0;

            // 等待 dump 文件就绪
            while (true) {
                // Polls the shared pair that moveDumpFile fills, usually from the directory
                // observer's onEvent on another thread. Example: if the dump appears after 350 ms,
                // four sleeps (400 ms) pass before the values are copied. If no dump ever appears,
                // the loop gives up after 10000 ms with the bean unchanged.
                if (waited >= MAX_WAIT_MS) {
                    break;
                }

                if (mDumpTimestamp == -1L || mDumpPath == null) {
                    ReportUtils.sleepQuietly((long) WAIT_STEP_MS);
                    waited += WAIT_STEP_MS;
                    continue;
                }

                // Overwrites the bean time with the dump timestamp, so the record carries the
                // dump's time rather than the start or fallback time.
                detail.A = mDumpTimestamp;
                detail.E = mDumpPath;
                this.mReporter.saveRecord(detail);
                // The dump-file event is recorded only for a file over 50 bytes.
                if (this.isValidDumpFile(mDumpPath)) {
                    NativeCrashHandler.getInstance().modifyAttachmentState(ReportStates.ReportEvent.DUMP_FILE.ordinal());
                }
                break;
            }

            this.mReporter.saveRecord(detail);
            String currentTime = ReportUtils.getCurrentTimeString();
            String processName = detail.J;
            String stack = detail.z;
            j3.a(StringDecoder._se_v1("").intern(), currentTime, processName, StringDecoder._se_v1("").intern(), stack, detail);
            detail.I = ReportUtils.getAllThreadStacksOrEmpty(this.mAppInfo.isBackgroundEnabled(), ConfigManager.maxRecordSize, false, true);
            String nativeLog = ReportUtils.readAndDeleteNativeLog(this.mAppContext, NativeCrashHandler.getInstance());
            detail.k0 = nativeLog;
            // A native log shorter than 50 chars is still stored on the bean but does not count as
            // an attachment.
            if (nativeLog != null && nativeLog.length() >= 50) {
                NativeCrashHandler.getInstance().modifyAttachmentState(ReportStates.ReportEvent.NATIVE_LOG.ordinal());
            }

            CrashBeanUtils.fillProcessInfo(detail);
            this.mReporter.saveRecord(detail);
            // Assigned after the last saveRecord, so this value is present on the returned bean
            // but was not part of any save made here.
            detail.H = BufferUtil.getLogBytesOrNative();
            return detail;
        }
    }

    /**
     * Logs the timestamp and moves the dump. The directory observer calls this directly, and
     * processDump calls it before building its bean.
     */
    public final void saveDumpFile(long timestamp, String path) {
        Object[] args = {timestamp};
        LogHelper.debug(StringDecoder._se_v1("").intern(), args);
        this.moveDumpFile(path, timestamp);
    }

    /**
     * Produces the dump file in mDumpDir, named from the timestamp. A path with a particular
     * prefix is summarised from the log records for this process's pid; any other path is renamed.
     * Current sampler snapshots are then appended. An empty or missing path publishes nothing, so
     * a waiting handleCrash runs its full 10 s.
     */
    public final void moveDumpFile(String path, long timestamp) {
        Object[] args = {path};
        LogHelper.debug(StringDecoder._se_v1("").intern(), args);
        if (!TextUtils.isEmpty(path) && (new File(path)).exists()) {
            // Example: timestamp 12345 gives a file named prefix + "12345" + suffix inside
            // mDumpDir.
            File dumpFile = new File(this.mDumpDir, StringDecoder._se_v1("").intern() + timestamp + StringDecoder._se_v1("").intern());
            Object[] emptyArgs = new Object[0];
            LogState debugState = LogState.DEBUG;
            LogHelper.log(debugState, StringDecoder._se_v1("").intern(), emptyArgs);

            if (path.startsWith(StringDecoder._se_v1("").intern())) {
                boolean written = this.writeCrashSummary(path, dumpFile.getAbsolutePath(), AppInfoHelper.readFileContent(android.os.Process.myPid()));
                Object[] resultArgs = {written};
                LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern(), resultArgs);
            } else {
                // renameTo only reports success as a boolean. On failure, dumpFile may not exist,
                // but its path is still published below.
                boolean renamed = (new File(path)).renameTo(dumpFile);
                Object[] resultArgs = {renamed};
                LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern(), resultArgs);
            }

            List<ThreadSnapshot> snapshots;
            // Snapshots are read under mLock because stopSampler can set mSampler to null at the
            // same time.
            synchronized (mLock) {
                if (mSampler != null) {
                    snapshots = mSampler.getSnapshots();
                } else {
                    snapshots = null;
                }
            }

            if (snapshots != null) {
                String samples = this.formatStackSamples(snapshots, timestamp);
                LogHelper.log(debugState, StringDecoder._se_v1("").intern());
                // The last argument here is true, while handleCrash writes the looper stats with
                // false. Samples are added to the summary or renamed file created above.
                TraceFileUtil.writeStringToFile(dumpFile, samples, 2147483647L, true);
            }

            mDumpTimestamp = timestamp;
            mDumpPath = dumpFile.getAbsolutePath();
        } else {
            Object[] emptyArgs = new Object[0];
            LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), emptyArgs);
        }
    }

    /**
     * Renders snapshots as text relative to crashTime. Each entry gets its label, a sign word and
     * the absolute offset, then the stack. Example: a snapshot at 9500 with crashTime 10000 has
     * offset -500, takes the first sign branch and prints 500. An offset of 0 also takes that
     * branch. Null or empty input returns a fixed string.
     */
    public final String formatStackSamples(List<ThreadSnapshot> snapshots, long crashTime) {
        if (snapshots != null && !snapshots.isEmpty()) {
            StringBuilder builder = new StringBuilder(4096);
            builder.append(StringDecoder._se_v1("").intern());

            for (int i = 0; i < snapshots.size(); ++i) {
                ThreadSnapshot snapshot = snapshots.get(i);
                builder.append(StringDecoder._se_v1("").intern());
                builder.append(snapshot.getLabel());
                String separator = StringDecoder._se_v1("").intern();
                builder.append(separator);
                long offset = snapshot.getTimestamp() - crashTime;
                String sign;
                if (offset <= 0L) {
                    sign = StringDecoder._se_v1("").intern();
                } else {
                    sign = StringDecoder._se_v1("").intern();
                }

                builder.append(StringDecoder._se_v1("").intern());
                builder.append(sign);
                builder.append(StringDecoder._se_v1("").intern());
                builder.append(Math.abs(offset));
                builder.append(StringDecoder._se_v1("").intern());
                builder.append(snapshot.getStackTrace());
                builder.append(separator);
                // The check runs after a whole snapshot is appended, so the output can pass the
                // cap by one entry before the loop stops.
                if (builder.length() * 2 >= MAX_BUFFER_BYTES) {
                    break;
                }
            }

            return builder.append(StringDecoder._se_v1("").intern()).toString();
        } else {
            return StringDecoder._se_v1("").intern();
        }
    }

    /**
     * Builds a text summary from the log record for processInfo. The entry under mainKey comes
     * first, then every other entry with at least three elements, each printed in element order 2,
     * 0, 1. The summary is written to outputPath. A missing record or empty entry map logs
     * processInfo and returns false.
     */
    public boolean writeCrashSummary(String path, String outputPath, String processInfo) {
        LogFileParser.ParsedRecord record = LogFileParser.findRecord(processInfo, path, true);
        if (record != null) {
            Map<String, String[]> entries = record.entries;
            if (entries != null && !entries.isEmpty()) {
                StringBuilder builder = new StringBuilder(1024);
                String mainKey = StringDecoder._se_v1("").intern();
                String[] mainEntry = (String[]) entries.get(mainKey);
                String lineEnd = StringDecoder._se_v1("").intern();
                String secondSeparator = StringDecoder._se_v1("").intern();
                String firstSeparator = StringDecoder._se_v1("").intern();
                if (mainEntry != null && mainEntry.length >= 3) {
                    builder.append(StringDecoder._se_v1("").intern());
                    builder.append(mainEntry[2]);
                    builder.append(firstSeparator);
                    builder.append(mainEntry[0]);
                    builder.append(secondSeparator);
                    builder.append(mainEntry[1]);
                    builder.append(lineEnd);
                }

                // Other entries follow the map's own iteration order. Null arrays and arrays
                // shorter than three are skipped, because elements 0 to 2 are read.
                for (Map.Entry<String, String[]> entry : entries.entrySet()) {
                    if (entry.getKey().equals(mainKey) || entry.getValue() == null
                            || entry.getValue().length < 3) {
                        continue;
                    }

                    builder.append(StringDecoder._se_v1("").intern());
                    builder.append(entry.getKey());
                    builder.append(StringDecoder._se_v1("").intern());
                    builder.append(entry.getValue()[2]);
                    builder.append(firstSeparator);
                    builder.append(entry.getValue()[0]);
                    builder.append(secondSeparator);
                    builder.append(entry.getValue()[1]);
                    builder.append(lineEnd);
                }

                // The size limit passed is twice the char count, matching the two-bytes-per-char
                // reckoning used for MAX_BUFFER_BYTES.
                return TraceFileUtil.createAndWriteFile(outputPath, builder.toString(), builder.length() * 2);
            }
        }

        Object[] args = {processInfo};
        LogHelper.error(StringDecoder._se_v1("").intern(), args);
        return false;
    }

    /**
     * Copies whatever the shared pair holds at call time. If no dump was moved, the values are -1
     * and null, and fillCrashDetail later replaces the -1 time.
     */
    public CrashDetailBean createCrashDetail() {
        CrashDetailBean bean = new CrashDetailBean();
        bean.A = mDumpTimestamp;
        bean.E = mDumpPath;
        return bean;
    }

    /**
     * Creates a bean when given null, which is what checkAndReport's path passes. A negative time
     * is replaced by mStartTime, or by the current time when that is -1. Any throwable discards
     * the bean and returns null, which handleCrash treats as failure.
     */
    public CrashDetailBean fillCrashDetail(String mainStack, CrashDetailBean bean) {
        try {
            if (bean == null) {
                bean = new CrashDetailBean();
            }

            if (bean.A < 0L) {
                if (this.mStartTime != -1L) {
                    bean.A = this.mStartTime;
                } else {
                    bean.A = System.currentTimeMillis();
                }
            }

            bean.c = 3;
            bean.w = StringDecoder._se_v1("").intern();
            // An empty main stack is replaced by a fixed string, so the stack field is never left
            // empty here.
            bean.z = TextUtils.isEmpty(mainStack) ? StringDecoder._se_v1("").intern() : mainStack;
            bean.J = this.mAppInfo.processPid;
            bean.l = this.mAppInfo.versionName;
            List<String> operationLog = LifecycleCallback.INSTANCE.getOperationLogString();
            bean.p = operationLog;
            // The operation-log event is recorded only when at least one entry exists.
            if (operationLog != null && !operationLog.isEmpty()) {
                NativeCrashHandler.getInstance().modifyAttachmentState(ReportStates.ReportEvent.OPERATION_LOG.ordinal());
            }
        } catch (Throwable t) {
            LogHelper.errorThrowable(t);
            bean = null;
        }

        return bean;
    }

    /**
     * Copies storage, memory and session data onto the bean. Any throwable is logged and leaves
     * the remaining fields unset. fillErrorInfo later puts into the map created here, so that map
     * exists on this path only if no earlier line in this method threw.
     */
    public void fillDeviceInfo(CrashDetailBean bean) {
        try {
            bean.L = SystemInfoUtil.readSummedSizes();
            bean.M = SystemInfoUtil.getDataAvailableSize();
            bean.N = SystemInfoUtil.getExternalAvailableSize();
            bean.O = this.mAppInfo.getTotalMemory();
            bean.P = this.mAppInfo.getAvailableMemory();
            bean.Q = this.mAppInfo.getTotalStorage();
            bean.R = SystemInfoUtil.getProcessPss(this.mAppContext);
            bean.S = SystemInfoUtil.readEntrySize();
            bean.T = SystemInfoUtil.getUsedHeapSize();
            bean.U = SystemInfoUtil.getMaxMemory();
            bean.V = SystemInfoUtil.getTotalMemory();
            bean.k = this.mAppInfo.sessionKey;
            bean.m = this.mAppInfo.channelTag;
            bean.n = this.mAppInfo.getAppChannel();
            bean.h = this.mAppInfo.firstLaunch;
            bean.o = this.mAppInfo.getBuildId();
            bean.v = this.mAppInfo.getSessionId();
            bean.j = this.mAppInfo.getDeviceId();
            bean.i = this.mAppInfo.getSessionToken();
            bean.e0 = new HashMap<>();

            int indexOf;
            if (bean.z != null) {
                indexOf = bean.z.indexOf(StringDecoder._se_v1("").intern());
            } else {
                indexOf = -1;
            }

            // Keeps the stack text before the first marker. Example: a marker at index 12 keeps
            // the first 12 chars. A marker at index 0, or no marker, gives a fixed string instead.
            bean.y = (indexOf > 0 ? bean.z.substring(0, indexOf) : StringDecoder._se_v1("").intern());
            if (bean.z != null) {
                // getBytes uses the platform default charset, so the digest depends on it for
                // non-ASCII stacks.
                bean.D = ReportUtils.digestHex(bean.z.getBytes());
            }

            bean.K = StringDecoder._se_v1("").intern();
            bean.W = this.mAppInfo.getOsVersion();
            bean.q = this.mAppInfo.getPlugins();
            bean.r = this.mAppInfo.getAllPlugins();
            bean.a0 = this.mAppInfo.reservedInfo;
            bean.b0 = this.mAppInfo.createdAt;
            bean.c0 = this.mAppInfo.isAppForeground();
            bean.f0 = this.mAppInfo.getSdkStatus();
            bean.g0 = this.mAppInfo.getAppState();
            bean.h0 = this.mAppInfo.getCustomData();
            bean.i0 = this.mAppInfo.getSessionExtras();
            bean.m0 = ExtraInfoProvider.getInstance().getPrimaryInfo();
            bean.n0 = ExtraInfoProvider.getInstance().getSecondaryInfo();
        } catch (Throwable t) {
            if (!LogHelper.warnThrowable(t)) {
                t.printStackTrace();
            }
        }

    }

    /**
     * Logs only when the value actually changes.
     */
    public final synchronized void setEnabled(boolean enabled) {
        if (this.mEnabled != enabled) {
            Object[] args = {enabled};
            LogHelper.info(StringDecoder._se_v1("").intern(), args);
            this.mEnabled = enabled;
        }

    }

    public synchronized boolean isEnabled() {
        return this.mEnabled;
    }

    /**
     * Rejects any time within 10000 ms of the last accepted one, in either direction, and leaves
     * mLastCheckTime unchanged on rejection. Example: last 50000, then 55000 is rejected, 41000 is
     * rejected, and 61000 is accepted and stored.
     */
    public final boolean isTooFrequent(long time) {
        if (Math.abs(time - this.mLastCheckTime) < 10000L) {
            Object[] args = {10000};
            LogHelper.warn(StringDecoder._se_v1("").intern(), args);
            return true;
        } else {
            this.mLastCheckTime = time;
            return false;
        }
    }

    public final void cleanDumpDir() {
        long expireMillis = ConfigManager.expireMillis;

        // The cutoff is now plus ConfigManager.expireMillis minus ReportUtils.getDayStartMillis().
        // The same cutoff is applied to all four prefix/suffix combinations below.
        long expireTime = System.currentTimeMillis() + expireMillis - ReportUtils.getDayStartMillis();
        String firstPrefix = StringDecoder._se_v1("").intern();
        String firstSuffix = StringDecoder._se_v1("").intern();
        TraceFileUtil.deleteOverdueFiles(this.mDumpDir, firstPrefix, firstSuffix, expireTime);
        TraceFileUtil.deleteOverdueFiles(this.mDumpDir, StringDecoder._se_v1("").intern(), firstSuffix, expireTime);
        String secondPrefix = StringDecoder._se_v1("").intern();
        TraceFileUtil.deleteOverdueFiles(this.mDumpDir, secondPrefix, firstSuffix, expireTime);
        TraceFileUtil.deleteOverdueFiles(this.mDumpDir, secondPrefix, StringDecoder._se_v1("").intern(), expireTime);
    }

    public synchronized void setDumpDir(String dumpDir) {
        this.mDumpDir = dumpDir;
    }

    public synchronized String getDumpDir() {
        return this.mDumpDir;
    }

    /**
     * Captures the start time, looper statistics and main-thread stack ahead of time, so
     * handleCrash can use them instead of sampling at crash time. It returns true even when
     * capture throws.
     */
    public boolean recordStartState() {
        try {
            LogHelper.info(StringDecoder._se_v1("").intern());
            this.mStartTime = System.currentTimeMillis();
            if (MainLooperWatcher.getInstance().isWatching()) {
                this.mAttachmentContent = (new StatsJsonBuilder(MainLooperWatcher.getInstance().getHandler(), ReportCacheManager2.getInstance())).toJson();
                LogHelper.debug(StringDecoder._se_v1("").intern());
            }

            this.mMainThreadName = ReportUtils.getThreadStackString(Looper.getMainLooper().getThread());
        } catch (Throwable t) {
            LogHelper.errorThrowable(t);
        }

        return true;
    }

    public synchronized void onStrategyUpdate(StrategyBean strategy) {
        Object[] args = new Object[0];
        LogHelper.warn(StringDecoder._se_v1("").intern(), args);
    }

    /**
     * A sampler is replaced only when absent or no longer alive, so repeated calls reuse a live
     * one. Sampling starts only when sending is enabled, which also sets the enabled flag.
     */
    public final void startSampler() {
        String namePrefix = StringDecoder._se_v1("").intern();
        synchronized (mLock) {
            if (mSampler == null || !mSampler.isAlive()) {
                mSampler = new ThreadStackSampler();
                mSampler.setSamplingEnabled(mAppInfo.isSendEnabled());
                mSampler.setName(new StringBuilder(namePrefix).append(mThreadCount++).toString());
                if (mAppInfo.isSendEnabled()) {
                    mSampler.startSampling();
                }
            }

        }
    }

    /**
     * After this, moveDumpFile appends no samples and processCrash skips pause and resume.
     */
    public final void stopSampler() {
        synchronized (mLock) {
            if (mSampler != null) {
                mSampler.quit();
                mSampler = null;
            }

        }
    }

    public synchronized boolean isWatching() {
        return this.mFileObserver != null;
    }

    /**
     * Does nothing without a dump directory or when already watching. It starts the sampler before
     * the observer, so samples exist by the time a dump arrives. On a start failure the observer
     * reference is dropped, so isWatching reports false.
     */
    public final synchronized void startWatching() {
        if (this.isWatching()) {
            Object[] args = new Object[0];
            LogHelper.warn(StringDecoder._se_v1("").intern(), args);
        } else if (!TextUtils.isEmpty(this.mDumpDir)) {
            this.startSampler();
            FileObserver observer = this.mFileObserver = new FileObserver(this.mDumpDir, FileObserver.CLOSE_WRITE) {
                @Override
                public void onEvent(int event, String fileName) {
                    if (fileName != null) {
                        Object[] args = {NativeCrashMonitor.this.mDumpDir, fileName};
                        LogHelper.warn(StringDecoder._se_v1("").intern(), args);
                        if (!NativeCrashMonitor.isDumpFileName(fileName)) {
                            LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[0]);
                        } else if (!NativeCrashMonitor.this.isHandling()) {
                            LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[0]);
                        } else {
                            // The timestamp comes from the file name between a fixed prefix and
                            // suffix. The move then runs on the observer's own thread, in parallel
                            // with handleCrash's polling.
                            long timestamp = TraceFileUtil.extractTimestamp(fileName, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                            NativeCrashMonitor.this.saveDumpFile(timestamp, NativeCrashMonitor.this.mDumpDir + StringDecoder._se_v1("").intern() + fileName);
                        }
                    }
                }
            };

            try {
                observer.startWatching();
                LogHelper.info(StringDecoder._se_v1("").intern(), this.mDumpDir);
                // Cleanup of expired files runs on mExecutor, off the calling thread.
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        NativeCrashMonitor.this.cleanDumpDir();
                    }
                });
            } catch (Throwable t) {
                this.mFileObserver = null;
                Object[] args = new Object[0];
                LogHelper.warn(StringDecoder._se_v1("").intern(), args);
                if (!LogHelper.logThrowable(LogState.WARN, t)) {
                    t.printStackTrace();
                }
            }

        }
    }

    /**
     * Watches a fixed path instead of the dump directory. A matching file triggers processDump on
     * mExecutor rather than on the observer thread. It starts no sampler. It shares mFileObserver
     * with startWatching, so only one of the two watchers can be active at a time.
     */
    public synchronized void startWatchingLog() {
        if (this.isWatching()) {
            Object[] args = new Object[0];
            LogHelper.warn(StringDecoder._se_v1("").intern(), args);
        } else {
            FileObserver observer = this.mFileObserver = new FileObserver(StringDecoder._se_v1("").intern(), FileObserver.CLOSE_WRITE) {
                @Override
                public void onEvent(int event, String fileName) {
                    if (fileName != null) {
                        Object[] args = new Object[1];
                        final String path = StringDecoder._se_v1("").intern().concat(fileName);
                        args[0] = path;
                        LogHelper.warn(StringDecoder._se_v1("").intern(), args);
                        if (path.contains(StringDecoder._se_v1("").intern())) {
                            NativeCrashMonitor.this.mExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    NativeCrashMonitor.this.processDump(path);
                                }
                            });
                        } else {
                            LogHelper.log(LogState.WARN, StringDecoder._se_v1("").intern(), new Object[]{path});
                        }
                    }
                }
            };

            try {
                observer.startWatching();
                LogHelper.info(StringDecoder._se_v1("").intern());
                this.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        NativeCrashMonitor.this.cleanDumpDir();
                    }
                });
            } catch (Throwable t) {
                this.mFileObserver = null;
                Object[] args = new Object[0];
                LogHelper.warn(StringDecoder._se_v1("").intern(), args);
                if (!LogHelper.logThrowable(LogState.WARN, t)) {
                    t.printStackTrace();
                }
            }

        }
    }

    /**
     * Stops the sampler before the observer. If stopWatching throws, mFileObserver keeps its
     * reference, so isWatching stays true.
     */
    public final synchronized void stopWatching() {
        if (!this.isWatching()) {
            Object[] args = new Object[0];
            LogHelper.warn(StringDecoder._se_v1("").intern(), args);
        } else {
            this.stopSampler();
            Object[] args = new Object[0];
            LogHelper.info(StringDecoder._se_v1("").intern(), args);

            try {
                this.mFileObserver.stopWatching();
                this.mFileObserver = null;
                Object[] stoppedArgs = new Object[0];
                LogHelper.log(LogState.WARN, StringDecoder._se_v1("").intern(), stoppedArgs);
            } catch (Throwable t) {
                Object[] failedArgs = new Object[0];
                LogHelper.log(LogState.WARN, StringDecoder._se_v1("").intern(), failedArgs);
                if (!LogHelper.logThrowable(LogState.WARN, t)) {
                    t.printStackTrace();
                }
            }
        }

    }

    /**
     * Stops only the observer. Any sampler keeps running.
     */
    public synchronized void stopWatchingQuietly() {
        if (!this.isWatching()) {
            Object[] args = new Object[0];
            LogHelper.warn(StringDecoder._se_v1("").intern(), args);
        } else {
            try {
                this.mFileObserver.stopWatching();
                this.mFileObserver = null;
                LogHelper.warn(StringDecoder._se_v1("").intern());
            } catch (Throwable t) {
                Object[] args = new Object[0];
                LogHelper.warn(StringDecoder._se_v1("").intern(), args);
                if (!LogHelper.logThrowable(LogState.WARN, t)) {
                    t.printStackTrace();
                }
            }

        }
    }

    /**
     * Starting here always uses the dump-directory watcher, not startWatchingLog.
     */
    public synchronized void setWatching(boolean watching) {
        if (watching) {
            this.startWatching();
        } else {
            this.stopWatching();
        }

    }

    /**
     * Watching is wanted only when enabled and, once a StrategyManager instance exists, when its
     * strategy flag is also true. The watcher is started or stopped only when that wish differs
     * from the current state.
     */
    public void refreshEnabled(boolean enabled) {
        this.setEnabled(enabled);
        boolean shouldWatch = this.isEnabled();
        StrategyManager strategyManager = StrategyManager.peekInstance();
        if (strategyManager != null) {
            shouldWatch = shouldWatch && strategyManager.getStrategy().d;
        }

        if (shouldWatch != this.isWatching()) {
            Object[] args = {shouldWatch};
            LogHelper.info(StringDecoder._se_v1("").intern(), args);
            this.setWatching(shouldWatch);
        }

    }

    /**
     * Example: a 50-byte file is rejected and a 51-byte one accepted. Directories and null or
     * empty paths are rejected too.
     */
    public final boolean isValidDumpFile(String path) {
        if (path != null && !path.isEmpty()) {
            File file = new File(path);
            if (file.exists() && file.isFile() && file.length() > 50L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs counts 1 to 30 with a 5000 ms sleep after each, so at most about 150 s. The first
     * throwable ends the loop.
     */
    public void sleepWithLogging() {
        int count = 0;
        while (true) {
            int next = count + 1;
            if (count >= 30) {
                return;
            }
            try {
                LogHelper.info(StringDecoder._se_v1("").intern(), Integer.valueOf(next));
                ReportUtils.sleepQuietly(5000L);
                count = next;
            } catch (Throwable t) {
                if (!LogHelper.warnThrowable(t)) {
                    t.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Gates are checked in order: not already processing, AnrChecker approval, then the rate
     * limit. The rate limit stores the time as soon as it passes. The compare-and-set settles
     * races between callers that passed isHandling together. The winner runs processCrash(null) on
     * the shared MainTaskExecutor instance, and processCrash releases the flag.
     */
    public boolean checkAndReport() {
        if (this.isHandling()) {
            Object[] args = new Object[0];
            LogHelper.debug(StringDecoder._se_v1("").intern(), args);
            return false;
        } else if (!AnrChecker.shouldReportAnr(this.mActivityManager)) {
            Object[] args = new Object[0];
            LogHelper.debug(StringDecoder._se_v1("").intern(), args);
            return false;
        } else if (this.isTooFrequent(System.currentTimeMillis())) {
            return false;
        } else {
            boolean started = this.compareAndSetHandling(true);
            if (started) {
                NativeCrashHandler.getInstance().recordProcessingState(StringDecoder._se_v1("").intern(), ReportStates.ReportStep.ANR_DETECTED.ordinal());
                MainTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // In the foreground, resendSigquit runs before collection; in the
                        // background, it runs after collection finishes.
                        if (NativeCrashMonitor.this.mAppInfo.isAppForeground()) {
                            Object[] args = new Object[0];
                            LogHelper.debug(StringDecoder._se_v1("").intern(), args);
                            NativeCrashHandler.getInstance().resendSigquit();
                            NativeCrashMonitor.this.processCrash((CrashDetailBean) null);
                            LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[0]);
                        } else {
                            Object[] args = new Object[0];
                            LogHelper.debug(StringDecoder._se_v1("").intern(), args);
                            NativeCrashMonitor.this.processCrash((CrashDetailBean) null);
                            LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[0]);
                            NativeCrashHandler.getInstance().resendSigquit();
                        }

                    }
                });
            }

            return started;
        }
    }

    /**
     * Clears the pre-captured state so the next event falls back to sampling at crash time. It
     * always returns true.
     */
    public boolean reset() {
        this.mStartTime = -1L;
        this.mMainThreadName = "";
        this.mAttachmentContent = "";
        return true;
    }

    /**
     * Adds the error-state messages and then reports. A null errorInfo gives a fixed short message
     * and an empty long message. The bean goes first to CrashStorage.handleCrash, with the flag
     * set only when memory is not low. Only a false result sends it through uploadCrashBean with a
     * 3000 ms argument. notifyHandleEnd runs in both cases.
     */
    public final void fillErrorInfo(CrashDetailBean bean, ActivityManager.ProcessErrorStateInfo errorInfo) {
        if (bean == null) {
            Object[] args = new Object[0];
            LogHelper.error(StringDecoder._se_v1("").intern(), args);
        } else {
            bean.x = errorInfo == null ? StringDecoder._se_v1("").intern() : errorInfo.shortMsg;
            String longMsg = errorInfo == null ? "" : errorInfo.longMsg;
            bean.e0.put(StringDecoder._se_v1("").intern(), longMsg);
            // A long message under 50 chars is stored but not recorded as an error-message
            // attachment.
            if (longMsg != null && longMsg.length() >= 50) {
                NativeCrashHandler.getInstance().modifyAttachmentState(ReportStates.ReportEvent.ERROR_MESSAGE.ordinal());
            }

            if (bean.b >= 0L) {
                Object[] args = new Object[0];
                LogHelper.info(StringDecoder._se_v1("").intern(), args);
            } else {
                Object[] args = new Object[0];
                LogHelper.warn(StringDecoder._se_v1("").intern(), args);
            }

            if (!this.mReporter.handleCrash(bean, !SystemInfoUtil.isLowMemory(this.mAppContext))) {
                this.mReporter.uploadCrashBean(bean, 3000L, true);
            }

            this.mReporter.notifyHandleEnd(bean);
        }
    }

    public boolean isHandling() {
        return this.mHandling.get();
    }

}
