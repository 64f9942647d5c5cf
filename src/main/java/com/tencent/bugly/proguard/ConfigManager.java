/*
 * Holds the single crash-reporting coordinator that wires a crash store, a Java crash handler, a
 * native crash handler and a native crash monitor together, and exposes switches for them.
 * getOrCreate builds everything once from the first caller's arguments, and getInstance returns
 * that same object. Java crashes enter through handleException and are handled on the log thread.
 * A delayed pass from scheduleUpload reloads remote settings, cleans caches and sorts stored
 * crashes into immediate uploads or delayed batches. A CrashState records which handlers are on,
 * so reRegisterHandlers can restore them after stopAll or startAll.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.bugly.crashreport.crash.jni.NativeExceptionHandler;
import com.tencent.rmonitor.base.config.ConfigRegistry;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigManager {

    public static final String EMPTY_STRING = "";
    public static final long MAX_ANR_COUNT = 3L;
    public static final long MAX_REPORT_COUNT = 20L;
    public static final int ONE_DAY_MILLIS = 86400000;
    public static final int DAY_IN_MILLIS = 86400000;
    public static final int ONE_SECOND_MILLIS = 1000;
    public static final int THREE_SECONDS_MILLIS = 3000;
    public static String appVersion;
    public static boolean debugMode;
    public static long expireMillis = 604800000L;
    public static int logLevel = 2;
    public static ConfigManager instance;
    public static long maxRetry = 2;
    public static long maxStorageSize = 209715200L;
    public static int maxRecordSize = 20480;
    public static boolean catchEnabled = true;
    public static boolean anrEnabled = true;
    public static String packageName;
    public static int processType;
    public static String processName;
    public static boolean initialized = false;
    public static boolean sessionFlag = false;
    public static String logDir;
    public static int MAX_LOG_SIZE = 61440;
    public static int BUFFER_SIZE = 10240;
    public static int MAX_COUNT = 50;
    public static final long defaultLockTimeout = 10000L;
    /**
     * Age window in ms for crashes with type code 3. processCrashList holds back a type-3 crash
     * younger than this and sends that batch this many ms later; older ones upload at once.
     */
    public static long nativeExpireMillis = 30000;
    /**
     * Same window for type codes 0 and 1. For example, a type-0 crash stored 12000 ms ago is past
     * 10000 and uploads immediately, while one stored 4000 ms ago is delayed by 10000 ms.
     */
    public static long javaExpireMillis = 10000;
    public static int timeoutMillis = 5000;
    /**
     * Bit set read by the hasFlagN methods. 0x1f sets bits 1, 2, 4, 8 and 16, so every check is
     * true until setFlags changes it.
     */
    public int flags = 0x1f;
    public boolean enabled = false;
    /**
     * Null until checkPackageRecords has stored an answer; once it is set, that method returns it
     * without querying the store again.
     */
    public Boolean cachedHasRecords;
    public ReportConfig.Transport callback;
    /**
     * Built last in the constructor. pauseStrategy, hasStrategy and the ANR switches act on it,
     * and onStrategyChanged forwards strategies to it.
     */
    public final NativeCrashMonitor strategyManager;
    public final Context context;
    public final CrashHandler javaCrashHandler;
    public CrashObserver observer;
    public final NativeCrashHandler nativeCrashHandler;
    public final CrashStorage crashRecordManager;
    public final StrategyManager settings;
    // MainTaskExecutor 负责管理任务
    public final MainTaskExecutor taskExecutor;
    /**
     * Remembers whether the Java handler, user-opened native mode and ANR monitoring were last
     * switched on; reRegisterHandlers re-applies exactly these values.
     */
    public final CrashState state = new CrashState();
    public static int waitMillis = 3000;

    /**
     * Creation order matters here. The crash store is built first because both handlers and the
     * monitor receive it. The native handler is stored on the shared UserMetaData right after it
     * is obtained. processType is static, so it keeps the type of the instance that was built,
     * which through getOrCreate happens once.
     */
    public ConfigManager(int type, Context context, MainTaskExecutor tasks, boolean debug, ReportConfig.Transport callback, CrashObserver observer, String processName) {
        processType = type;
        // All collaborators receive the context returned here rather than the caller's context.
        this.context = ReportUtils.getAppContext(context);
        // 获取 settings
        settings = StrategyManager.peekInstance();
        taskExecutor = tasks;
        this.callback = callback;
        this.observer = observer;
        crashRecordManager = new CrashStorage(type, this.context, rh.d(), DbStore.getInstance(), settings, callback, observer);
        UserMetaData metaData = UserMetaData.getInstance(this.context);
        // 构建
        javaCrashHandler = new CrashHandler(this.context, crashRecordManager, settings, metaData);
        nativeCrashHandler = NativeCrashHandler.getInstance(this.context, metaData, crashRecordManager, settings, tasks, debug, processName);
        metaData.nativeCrashHandler = nativeCrashHandler;
        strategyManager = NativeCrashMonitor.init(this.context, settings, metaData, tasks, DbStore.getInstance(), crashRecordManager, callback);
    }

    /**
     * Only the first call builds the instance, using the shared MainTaskExecutor. Later calls
     * ignore their arguments and return that object, so settings passed afterwards have no effect.
     */
    public static synchronized ConfigManager getOrCreate(int type, Context context, boolean debug, ReportConfig.Transport callback, CrashObserver observer, String processName) {
        ConfigManager configManager;
        synchronized (ConfigManager.class) {
            if (instance == null) {
                instance = new ConfigManager(type, context, MainTaskExecutor.getInstance(), debug, callback, observer, processName);
            }
            configManager = instance;
        }
        return configManager;
    }

    /**
     * Returns null until getOrCreate has run.
     */
    public static synchronized ConfigManager getInstance() {
        ConfigManager configManager;
        synchronized (ConfigManager.class) {
            configManager = instance;
        }
        return configManager;
    }

    /**
     * The choice is recorded in state as well, so a later reRegisterHandlers passes the same value
     * to the native handler.
     */
    public void enableUserOpened() {
        state.userOpened = true;
        nativeCrashHandler.setUserOpened(true);
    }

    public void disableAnrTrace() {
        nativeCrashHandler.disableCatchAnrTrace();
    }

    public synchronized void pauseStrategy() {
        strategyManager.stopWatching();
    }

    public synchronized void triggerNativeCrashTest() {
        nativeCrashHandler.testNativeCrash();
    }

    /**
     * Loads locally kept crash records and turns them into beans. For each bean whose g flag is
     * set, it flushes the report cache with that bean's e value. Any failure is logged and
     * swallowed, so the pass in scheduleUpload continues.
     */
    public final void reportPendingCrashes() {
        try {
            List<CrashRecord> list = crashRecordManager.loadLocalRecords();
            List<CrashDetailBean> beans = crashRecordManager.loadBeansByRecords(list);
            if (beans != null && beans.size() > 0) {
                for (CrashDetailBean bean : beans) {
                    if (bean.g) {
                        ReportCacheManager.getInstance().flushAll(context, bean.e);
                    }
                }
            }
        }catch (Throwable e1){
            LogHelper.warnThrowable(e1);
        }
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Runs one housekeeping and upload pass after delay ms on the shared executor. Remote settings
     * are read first, and then a marker file guards the pass. When createFileIfStale returns
     * false, the pass only logs and stops. Otherwise it checks the native crash record if isInit
     * is set, clears cache folders, flushes pending and expired caches, and hands stored crashes
     * to processCrashList.
     */
    public void scheduleUpload(final long delay, final boolean isInit) {
        MainTaskExecutor.getInstance().schedule(new Thread(){
            @Override
            public void run(){
                loadRemoteConfig();
                String marker = StringDecoder._se_v1("").intern();
                // defaultLockTimeout, 10000 ms, is passed as the staleness limit for the marker
                // file.
                if(!ReportUtils.createFileIfStale(context, marker, defaultLockTimeout))
                    LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
                else {
                    if (isInit){
                        nativeCrashHandler.checkSaveRecordCrash();
                    }
                    cleanUpFiles();
                    reportPendingCrashes();
                    RecordCacheManager.InstanceHolder.getInstance().flushExpired();
                    LogHelper.info(StringDecoder._se_v1("").intern(), new Object[0]);
                    List<CrashDetailBean> beans = crashRecordManager.collectCrashesForUpload();
                    if (beans != null && beans.size() > 0) {
                        LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[]{beans.size()});
                        processCrashList(beans);
                    } else {
                        LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[0]);
                    }
                    // The marker is removed only at the end of the successful path.
                    ReportUtils.deleteFileByName(context, marker);
                }
            }
        }, delay);
    }

    public void onStrategyChanged(StrategyBean bean) {
        javaCrashHandler.onStrategyChanged(bean);
        nativeCrashHandler.onStrategyChanged(bean);
        strategyManager.onStrategyUpdate(bean);
    }

    public void storeCrash(CrashDetailBean bean) {
        crashRecordManager.saveRecord(bean);
    }

    /**
     * Replaces only the store's observer; the observer field on this object keeps its old value.
     */
    public synchronized void setCrashObserver(CrashObserver crashObserver) {
        CrashStorage storage = this.crashRecordManager;
        if (storage != null) {
            storage.observer = crashObserver;
        }
    }

    /**
     * A registry switch is checked first: when the entry is a SwitchConfig that is disabled, the
     * crash is dropped with a warning. Otherwise handling is queued on the log thread with no
     * delay, so the caller does not wait for it. After the Java handler returns, resetAfter resets
     * the shared UserMetaData. Failures are logged together with the original throwable's text.
     */
    public void handleException(final Thread thread, final Throwable throwable, final boolean fromUser, final String message, final byte[] data, final boolean resetAfter, final boolean uploadNow) {
        BooleanConfig config = ConfigRegistry.getInstance().getConfig(StringDecoder._se_v1("").intern());
        // Skip when the crash switch is turned off by configuration
        if (config != null && config instanceof SwitchConfig && !((SwitchConfig) config).isEnabled()) {
            LogHelper.warn("");
            return;
        }
        ThreadManager.runInLogThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogHelper.debug(StringDecoder._se_v1("").intern(), Boolean.valueOf(fromUser));
                    javaCrashHandler.handleException(thread, throwable, false, message, data, uploadNow);
                    if (resetAfter) {
                        String text = StringDecoder._se_v1("").intern();
                        LogHelper.log(LogState.INFO, text, new Object[0]);
                        UserMetaData.getInstance(context).reset();
                        return;
                    }
                } catch (Throwable e1) {
                    // The stack trace is printed only when errorThrowable returns false.
                    if (!LogHelper.errorThrowable(e1)) {
                        e1.printStackTrace();
                    }
                    LogHelper.log(LogState.ERROR, StringDecoder._se_v1("").intern(), new Object[]{throwable.toString()});
                }
            }
        }, 0L);
    }

    /**
     * Keeps at most 20 crashes. The list is sorted by its natural order, and the last 20 are taken
     * from the end. For 25 beans, indices 24 down to 5 are kept, in that reversed order. Each
     * remaining bean is then routed by its type code c and its age, now minus A.
     */
    public final void processCrashList(List<CrashDetailBean> list) {
        int size = list.size();
        if (((long) size) > 20) {
            ArrayList<CrashDetailBean> latest = new ArrayList<>();
            Collections.sort(list);
            for (int i = 0; ((long) i) < 20; i++) {
                latest.add(list.get((size - 1) - i));
            }
            list = latest;
        }
        ArrayList<CrashDetailBean> toUpload = new ArrayList<>();
        ArrayList<CrashDetailBean> nativeCrashes = new ArrayList<>();
        ArrayList<CrashDetailBean> otherCrashes = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (CrashDetailBean bean : list) {
            // A crash is held back only while it is younger than its window. Type 3 uses
            // nativeExpireMillis, types 0 and 1 use javaExpireMillis, and every other type goes
            // straight to toUpload.
            if (((bean.c == 3 && time - bean.A < nativeExpireMillis) || ((bean.c == 0 || bean.c == 1) && time - bean.A < javaExpireMillis))) {
                LogHelper.debug(StringDecoder._se_v1("").intern() + bean.w);
                // o0 marks a bean that is already scheduled. It is set and saved before
                // scheduling, so a later pass that meets the same bean only logs it, and the bean
                // is neither scheduled nor uploaded again.
                if (!bean.o0) {
                    if (bean.c == 3) {
                        nativeCrashes.add(bean);
                    } else {
                        otherCrashes.add(bean);
                    }
                    bean.o0 = true;
                    storeCrash(bean);
                } else {
                    LogHelper.log(LogState.DEBUG,StringDecoder._se_v1("").intern(), new Object[0]);
                }
            } else {
                toUpload.add(bean);
            }
        }
        LogHelper.debug(StringDecoder._se_v1("").intern() + toUpload.size() + StringDecoder._se_v1("").intern() + otherCrashes.size() + StringDecoder._se_v1("").intern() + nativeCrashes.size() + StringDecoder._se_v1("").intern());
        // Immediate uploads go first. Each held-back group is sent after a delay equal to its full
        // window, not the time left in it.
        uploadCrashList(toUpload);
        scheduleCrashList(nativeCrashes, nativeExpireMillis);
        scheduleCrashList(otherCrashes, javaExpireMillis);
    }

    /**
     * Does nothing for an empty list. Otherwise it uploads the whole list as one batch after delay
     * ms on the shared executor, with the same store arguments as uploadCrashList.
     */
    public final void scheduleCrashList(final List<CrashDetailBean> list, long delay) {
        if (!list.isEmpty()) {
            LogHelper.debug(StringDecoder._se_v1("").intern() + delay);
            MainTaskExecutor.getInstance().schedule(new Thread() {
                @Override
                public void run() {
                    crashRecordManager.uploadCrashList(list, 0, false, false, false);
                    LogHelper.debug(StringDecoder._se_v1("").intern() + list.size());
                }
            }, delay);
        }
    }

    /**
     * Counterpart of scheduleCrashList with no delay: an empty list is skipped, and otherwise it
     * is handed to the store at once.
     */
    public final void uploadCrashList(List<CrashDetailBean> list) {
        if (!list.isEmpty()) {
            crashRecordManager.uploadCrashList(list, 0, false, false, false);
            LogHelper.debug(StringDecoder._se_v1("").intern() + list.size());
        }
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public synchronized void triggerNativeCrashTest(boolean enableCatchAnrTrace, boolean blockSignal, boolean blockMainThread) {
        nativeCrashHandler.testNativeCrash(enableCatchAnrTrace, blockSignal, blockMainThread);
    }

    /**
     * Serializes the crashes currently ready for upload, using the same collection step as
     * getCrashCount and the upload pass.
     */
    public byte[] serializeCrashes(Context context) {
        List<CrashDetailBean> beans = crashRecordManager.collectCrashesForUpload();
        return crashRecordManager.serializeCrashReports(beans,true);
    }

    /**
     * Returns nothing. It removes empty native record files, and only when UserMetaData's
     * processPid equals this app's package name.
     */
    public void collectCrashesCount() {
        String userPkg = UserMetaData.peekInstance().processPid;
        String currentPkg = AppInfoHelper.getPackageName(context);
        if (userPkg.equals(currentPkg)){
            nativeCrashHandler.removeEmptyNativeRecordFiles();
        }
    }

    /**
     * Turns off the Java handler, user-opened native mode and ANR monitoring, and clears all three
     * state flags so reRegisterHandlers will not restore them.
     */
    public synchronized void stopAll() {
        disableJavaCrashHandler();
        disableUserOpened();
        disableAnrMonitoring();
    }

    /**
     * The unBlockSigquit(false) call is posted to the main looper, so it runs later on the main
     * thread even when called from there. The monitor is disabled at once on the calling thread.
     */
    public void disableAnrMonitoring() {
        state.anrEnabled = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 使用单例模式调用 NativeCrashHandler.unBlockSigquit 方法，传入参数 false。
                NativeCrashHandler.getInstance().unBlockSigquit(false);
            }
        });
        strategyManager.refreshEnabled(false);
    }

    public void disableJavaCrashHandler() {
        state.javaEnabled = false;
        javaCrashHandler.disable();
    }

    public void disableUserOpened() {
        state.userOpened = false;
        nativeCrashHandler.setUserOpened(false);
    }

    /**
     * Returns 0 when the store yields null.
     */
    public int getCrashCount() {
        List<CrashDetailBean> beans = crashRecordManager.collectCrashesForUpload();
        if (beans == null) {
            return 0;
        }
        return beans.size();
    }

    /**
     * The cache manager is initialized with the app context before either clearing call.
     */
    public final void cleanUpFiles() {
        ReportCacheManager.getInstance().init(this.context);
        ReportCacheManager.getInstance().clearDirectories(this.context);
        ReportCacheManager instance = ReportCacheManager.getInstance();
        instance.clearOldFiles(this.context);
    }

    /**
     * Only a CrashReportConfig entry changes anything: its enabled value is copied into
     * UserMetaData.debugEnabled and logged. Any other entry type, or an exception, leaves the
     * value as it was.
     */
    public void loadRemoteConfig() {
        String prefix = StringDecoder._se_v1("").intern();
        try {
            IConfig config = ConfigRegistry.getInstance().getConfig(StringDecoder._se_v1("").intern());
            if(config instanceof CrashReportConfig) {
                UserMetaData.debugEnabled = ((CrashReportConfig) config).getEnabled();
                LogHelper.info(prefix +UserMetaData.debugEnabled);
                return;
            }
        }catch (Throwable e1){
            LogHelper.errorThrowable(e1);
        }
    }

    public NativeCrashMonitor getStrategyManager(){
        return strategyManager;
    }

    public int getFlags() {
        return flags;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public NativeExceptionHandler getNativeExceptionHandler() {
        return nativeCrashHandler.getNativeExceptionHandler();
    }

    /**
     * Queries the store with 1 and deletes every returned record whose packageName equals
     * UserMetaData's processPid. It returns true whenever the query returned any record. Only a
     * match stores true in the cache, and a null or empty result stores false.
     */
    public boolean checkPackageRecords() {
        if (cachedHasRecords != null) {
            return cachedHasRecords;
        }
        List<CacheRecord> cached;
        String pid = UserMetaData.peekInstance().processPid;
        DbStore instance = DbStore.getInstance();
        cached = instance.queryRecords(1);
        ArrayList<CacheRecord> matched = new ArrayList<>();
        if (cached != null && cached.size() > 0) {
            for (CacheRecord record : cached) {
                if (pid.equals(record.packageName)) {
                    cachedHasRecords = true;
                    matched.add(record);
                }
            }
            if (matched.size() > 0) {
                DbStore dbStore = DbStore.getInstance();
                dbStore.deleteRecords(matched);
            }
            return true;
        }
        cachedHasRecords = false;
        return false;
    }

    public boolean hasStrategy() {
        return strategyManager.isHandling();
    }

    /**
     * Re-applies the switches saved in state. The Java handler is re-enabled only if it was on,
     * while the native and ANR handlers are always re-registered with their saved values,
     * including false. Failures are logged and not rethrown.
     */
    public synchronized void reRegisterHandlers() {
        try {
            if (state.javaEnabled) {
                CrashHandler crashHandler = javaCrashHandler;
                if (crashHandler != null) {
                    crashHandler.enable();
                }
            }
            NativeCrashHandler nativeHandler = nativeCrashHandler;
            if (nativeHandler != null) {
                nativeHandler.reRegisterNativeHandler(state.userOpened);
                nativeCrashHandler.reRegisterANRHandler(state.anrEnabled);
            }
        }catch (Throwable e1){
            LogHelper.errorThrowable(e1);
        }
    }

    /**
     * Each hasFlagN tests one bit of flags. With the default 0x1f every bit tested here is set;
     * setFlags(0x05) would leave only hasFlag1 and hasFlag4 true.
     */
    public boolean hasFlag8(){
        return (flags & 8) > 0;
    }

    public boolean hasFlag16(){
        return (flags & 16) > 0;
    }

    public boolean hasFlag2(){
        return (flags & 2) > 0;
    }

    public boolean hasFlag1(){
        return (flags & 1) > 0;
    }

    public boolean hasFlag4(){
        return (flags & 4) > 0;
    }

    /**
     * Mirror of stopAll: sets all three state flags and turns the components on.
     */
    public synchronized void startAll() {
        enableJavaCrashHandler();
        enableUserOpened();
        enableAnrMonitoring();
    }

    /**
     * On the main thread the unblock call runs directly; from any other thread it is posted to the
     * main looper. In both branches the monitor is re-enabled on the calling thread, so it may be
     * on before the posted call runs.
     */
    public void enableAnrMonitoring() {
        state.anrEnabled = true;
        if(Thread.currentThread().getId() ==  Looper.getMainLooper().getThread().getId()){
            NativeCrashHandler.getInstance().unBlockSigquit(true);
            strategyManager.refreshEnabled(true);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 使用单例模式调用 NativeCrashHandler.unBlockSigquit 方法，传入参数 true。
                    NativeCrashHandler.getInstance().unBlockSigquit(true);
                }
            });
            strategyManager.refreshEnabled(true);
        }
    }

    public void enableAnrTrace() {
        nativeCrashHandler.enableCatchAnrTrace();
    }

    public void enableJavaCrashHandler() {
        state.javaEnabled = true;
        javaCrashHandler.enable();
    }

    // read by the crash store (j3); nothing sets them: no ignore keyword/pattern, no logcat filter, logcat from the crash time on
    public static String ignoreKeyword;
    public static String ignorePattern;
    public static String logcatFilter;
    public static long logcatSeconds = 0L;
    // size limit of the crash summary file j3 writes when debugMode is on
    public static int crashFileMaxSize = maxRecordSize;
}
