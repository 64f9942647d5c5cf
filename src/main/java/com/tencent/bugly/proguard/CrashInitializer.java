/*
 * Starts the crash-reporting runtime: initialize and initWithConfig resolve an id from
 * UserMetaData and pass it to doInit. doInit sets up logging, storage, strategy and metadata
 * singletons, applies the optional ReportConfig, prepares registered plugins, loads the native
 * crash handler and schedules background work. All of this shares static state: the isInitializing
 * guard, the plugin list, the data store and the debug and success flags. A plugin must be
 * registered through registerPlugin before doInit runs, or it is not handed to the stores or
 * prepared. shouldSkipInit can stop startup both before and after the stores are created, and its
 * result is recorded in initSuccess.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.network.NetworkWatcher;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.base.config.ConfigRegistry;
import com.tencent.rmonitor.base.config.source.ConfigSource;
import com.tencent.rmonitor.common.logger.LogState;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrashInitializer {

    public static final String defaultTag = "";

    public static final String defaultMessage = "";

    /**
     * Only doInit writes this, and only to true when enableDebug is set. applyUserConfig reads it
     * to decide whether to print stack traces.
     */
    public static boolean debugEnabled = false;

    /**
     * doInit sets this once its argument checks pass. Every later call to initWithConfig or doInit
     * then returns early, including calls made after shouldSkipInit stopped the first run.
     */
    public static boolean isInitializing = false;

    /**
     * Holds each registered plugin once. doInit passes the list to DbStore and StrategyManager and
     * prepares its members, so it must be filled before doInit runs.
     */
    public static List<DbTable> plugins = new ArrayList<>();

    /**
     * Reset to true before each shouldSkipInit check and set to false when that check stops
     * startup.
     */
    public static boolean initSuccess = true;

    public static final int MAX_TEXT_LENGTH = 100;
    public static final int MAX_KEY_LENGTH = 100;
    /**
     * This is the only cap applyUserConfig uses. A 130-character app id, app name, channel or
     * extra value is cut to its first 100 characters and a warning is logged. The SDK version is
     * stored uncapped.
     */
    public static final int MAX_VALUE_LENGTH = 100;
    public static final int MAX_NAME_LENGTH = 100;
    /**
     * Assigned in doInit before applyUserConfig runs. applyUserConfig reads and writes record 556
     * through it.
     */
    public static DbStore dataStore;

    public static void updateAppVersionLabel() {
        // Pushes the freshly computed tag string to the native handler, if one exists, as its
        // version label.
        String tags = TagStore.refreshTags();
        NativeCrashHandler crashHandler = NativeCrashHandler.getInstance();
        if (crashHandler != null) {
            crashHandler.setAppVersionLabel(tags);
        }
    }

    public static void updateHotPatchNum(Context context) {
        // Initializes the provider first so that getHotPatchNum reads values built from this
        // context.
        DeviceInfoProvider.getInstance().init(context);
        NativeCrashHandler crashHandler = NativeCrashHandler.getInstance();
        if (crashHandler != null) {
            crashHandler.setAppHotPatchNum(DeviceInfoProvider.getInstance().getHotPatchNum());
        }
    }

    public synchronized static void initialize(Context context, long timestamp) {
        // With a null config, applyUserConfig returns immediately and the scheduled strategy load
        // uses timestamp 0.
        initWithConfig(context, null, timestamp);
    }

    public synchronized static void initWithConfig(Context context, ReportConfig reportConfig, long timestamp) {
        // These checks repeat in doInit because doInit is also public. Running them here avoids
        // building UserMetaData when no start is possible.
        if (isInitializing == true) {
            LogHelper.warn("");
            return;
        }
        Context context2 = context;
        if (context2 == null) {
            Log.w(LogHelper.logTag, "");
            return;
        }
        UserMetaData myMeta = UserMetaData.getInstance(context2);
        initSuccess = true;
        if (shouldSkipInit(myMeta)) {
            initSuccess = false;
            return;
        }

        // A null preferred id ends startup with only an error log, and isInitializing stays false.
        String id = myMeta.getPreferredId();
        if (id != null) {
            doInit(context2, id, myMeta.clientFlag, reportConfig, timestamp);
        } else {
            Log.e(LogHelper.logTag, "");
        }
    }

    public static void invokeHiddenInit(Context context, String appChannel) {
        // Skips the reflective call when the cache manager already reports itself available.
        if (ReportCacheManager2.getInstance().isAvailable()) {
            LogHelper.info(StringDecoder._se_v1("").intern());
            return;
        }

        try {
            // Calls a private static method of NativeBridge via reflection.
            String methodName = StringDecoder._se_v1("").intern();
            // getDeclaredMethod throws when the method is missing. That failure, or one thrown
            // inside the invoked method, lands in the catch below and is only logged with its
            // message, so doInit carries on.
            Method method = NativeBridge.class.getDeclaredMethod(methodName, Context.class, String.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(null, context, appChannel);
                LogHelper.info(StringDecoder._se_v1("").intern());
            } else {
                LogHelper.info(StringDecoder._se_v1("").intern());
            }
        } catch (Throwable th) {
            LogHelper.info(StringDecoder._se_v1("").intern(), th.getMessage());
        }

    }

    public synchronized static void doInit(Context context, String appChannel, boolean enableDebug, ReportConfig reportConfig, long timestamp) {

        if (CrashInitializer.isInitializing) {
            LogHelper.warn(StringDecoder._se_v1("").intern());
            return;
        }
        Context context2 = context;
        if (context2 == null) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return;
        }

        if (appChannel == null) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return;
        }

        // Set before any setup step. The guard holds even if a later step throws or shouldSkipInit
        // returns early.
        CrashInitializer.isInitializing = true;
        if (enableDebug) {
            debugEnabled = true;
            Logger.INSTANCE.setLogLevel(LogState.VERBOS);
            LogHelper.warn(StringDecoder._se_v1("").intern());
            LogHelper.log(LogState.ERROR, StringDecoder._se_v1("").intern());
            LogHelper.log(LogState.WARN, StringDecoder._se_v1("").intern());
            LogHelper.log(LogState.WARN, StringDecoder._se_v1("").intern());
            LogHelper.log(LogState.WARN, StringDecoder._se_v1("").intern());
            LogHelper.log(LogState.WARN, StringDecoder._se_v1("").intern());
            LogHelper.log(LogState.ERROR, StringDecoder._se_v1("").intern());

            LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern());
        } else {
            LogHelper.info(StringDecoder._se_v1("").intern());
            LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern());
            LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern());
            LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern());
        }

        LogHelper.info(StringDecoder._se_v1("").intern());
        LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern());
        LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

        // Every later step uses the context returned here rather than the caller's context.
        Context context3 = ReportUtils.getAppContext(context2);
        UserMetaData myMeta = UserMetaData.getInstance(context3);
        ConfigPersist.init(context3);
        myMeta.loadNativeProperties();
        BufferUtil.init(context3);
        // The store and strategy manager receive the plugin list as it stands at this moment.
        dataStore = DbStore.getInstance(context3, plugins);
        rh.a(context3);
        StrategyManager.getInstance(context3, plugins);
        ReportRecordStore recordStore = ReportRecordStore.getInstance(context3);

        initSuccess = true;
        // This is the second skip check, now run after the stores exist. If it stops startup,
        // plugins, native loading and background work are never set up.
        if (shouldSkipInit(myMeta)) {
            initSuccess = false;
            return;
        }

        myMeta.setDefaultChannel(appChannel);
        LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern(), appChannel);

        applyUserConfig(reportConfig, myMeta);
        NetworkWatcher.INSTANCE.init();

        for (int i = 0; i < plugins.size(); i++) {
            try {
                // A plugin is prepared only when the record store allows its version. A throw from
                // one plugin is caught so that the rest still get prepared. The stack is printed
                // only when logThrowable reports it did not log the error.
                if (recordStore.isAllowed(plugins.get(i).version)) {
                    plugins.get(i).prepare(context3, enableDebug, reportConfig);
                }
            } catch (Throwable th) {
                if (!LogHelper.logThrowable(LogState.WARN, th)) {
                    th.printStackTrace();
                }
            }
        }


        UserMetaData userMetaManager = UserMetaData.peekInstance();
        boolean check = ReportUtils.isBlank(userMetaManager.reserved);
        boolean reserved = !check;
        String metadata = StringDecoder._se_v1("").intern();
        // When reserved is blank, the decoded metadata string is passed with reserved false.
        // Otherwise the reserved value itself is passed with reserved true.
        String flag =  check ? metadata : userMetaManager.reserved;

        // A failed native library load is only logged at debug level, and startup continues
        // without it.
        if (!NativeCrashHandler.getInstance().tryLoadSo(flag, reserved)) {
            LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), metadata);
        } else {
            LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern(), metadata);
        }

        CrashFileScanner.scheduleScan(context3);

        myMeta.refreshInfo();

        CrashStatsReporter.init(context3);

        ExitInfoCache.getInstance().scheduleLoad();

        setupNativeLabels(context3);

        invokeHiddenInit(context3, appChannel);

        AppStateMonitor2.init(context3, reportConfig);

        // Without a config, the strategy load is scheduled with timestamp 0.
        final long timestamp2 = reportConfig != null ? reportConfig.getTimestamp() : 0;
        StrategyManager.peekInstance().scheduleLoad(timestamp2);

        // Runs later on the executor thread, so the metadata callback and the key-value storage
        // swap may finish after doInit returns.
        MainTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserMetaManager2.applyUserMetaWithCallback(StringDecoder._se_v1("").intern(), ConfigSource.DEFAULT);
                KvConfigManager.SingletonHolder.getInstance().setStorage(new KvCacheStore());
            }
        });

        // Reports the caller's start timestamp together with the current uptime at the end of
        // startup.
        LaunchEventReporter.reportLaunchEvent(timestamp, SystemClock.uptimeMillis(), false);
        LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern());
    }

    public static void applyUserConfig(ReportConfig reportConfig, UserMetaData userMetaManager) {
        int mx = MAX_VALUE_LENGTH;
        // A null config leaves all metadata, the enabled flag and BufferUtil.initialized
        // unchanged.
        if (reportConfig == null) {
            return;
        }
        String appId = reportConfig.getAppId();
        if (!TextUtils.isEmpty(appId)) {
            String processed = appId;
            if (appId.length() > mx) {
                processed = appId.substring(0, mx);
                LogHelper.warn(StringDecoder._se_v1("").intern(), appId, Integer.valueOf(mx), processed);
            }
            // The app id, capped at the length limit, is stored in versionName. The log line below
            // prints the uncapped value.
            userMetaManager.versionName = processed;
            LogHelper.info(StringDecoder._se_v1("").intern(), reportConfig.getAppId());
        }

        try {
            // When ANR is enabled, the capped app name is saved into record 556 and applied.
            // Otherwise the last saved value is read back from that record, if present. Any
            // exception here, including one from a missing data store, is swallowed so the
            // remaining fields are still applied.
            if (reportConfig.getEnableAnr()) {
                String userChannel = reportConfig.getAppName();
                if (!TextUtils.isEmpty(userChannel)) {
                    String finalUserChannel = userChannel;
                    if (userChannel.length() > mx) {
                        // Uses MAX_VALUE_LENGTH directly. It equals mx, so the cut is the same as
                        // for the other fields.
                        finalUserChannel = userChannel.substring(0, MAX_VALUE_LENGTH);
                        LogHelper.warn(StringDecoder._se_v1("").intern(), userChannel, Integer.valueOf(mx), finalUserChannel);
                    }
                    dataStore.putBytes(556, StringDecoder._se_v1("").intern(), finalUserChannel.getBytes(), null, false);
                    userMetaManager.setAppChannel2(finalUserChannel);
                }
            } else {
                byte[] userDataBytes;
                Map<String, byte[]> usrData = dataStore.getMap(556, null, true);
                if (usrData != null && (userDataBytes = usrData.get(StringDecoder._se_v1("").intern())) != null) {
                    userMetaManager.setAppChannel2(new String(userDataBytes));
                }
            }
            LogHelper.info(StringDecoder._se_v1("").intern(), userMetaManager.getAppChannel());
        } catch (Exception e) {
            if (debugEnabled) {
                e.printStackTrace();
            }
        }

        String appChannel = reportConfig.getAppChannel();
        if (!TextUtils.isEmpty(appChannel)) {
            String generatedChannel = appChannel;
            if (appChannel.length() > mx) {
                generatedChannel = appChannel.substring(0, mx);
                LogHelper.warn(StringDecoder._se_v1("").intern(), appChannel, Integer.valueOf(mx), generatedChannel);
            }
            userMetaManager.hostName = generatedChannel;
            LogHelper.info(StringDecoder._se_v1("").intern(), reportConfig.getAppChannel());
        }

        String extra = reportConfig.getExtra();
        // An empty but non-null extra is still applied, unlike app id, name and channel, which are
        // skipped when empty.
        if (extra != null) {
            String processed = extra;
            if (extra.length() > mx) {
                processed = extra.substring(0, mx);
                LogHelper.warn(StringDecoder._se_v1("").intern(), extra, Integer.valueOf(mx), processed);
            }
            userMetaManager.setSessionToken(processed);
            LogHelper.info(StringDecoder._se_v1("").intern(), processed);
        }

        String extrasVersion = reportConfig.getSdkVersion();
        if (extrasVersion != null) {
            userMetaManager.setDeviceId(extrasVersion);
            LogHelper.info(StringDecoder._se_v1("").intern(), extrasVersion);
        }

        // Copied unconditionally from the config, so a config with these options off clears flags
        // that were set earlier.
        userMetaManager.enabled = reportConfig.getEnableBackground();
        BufferUtil.initialized = reportConfig.getEnableCrash();

    }

    public static synchronized void registerPlugin(DbTable exceptionManager) {
        // Duplicates are detected with equals. Because this shares the class lock with doInit,
        // registration cannot interleave with a running doInit.
        if (!plugins.contains(exceptionManager)) {
            plugins.add(exceptionManager);
        }
    }

    public static boolean shouldSkipInit(UserMetaData myMeta) {
        String targetAbi = StringDecoder._se_v1("").intern();

        List<String> list = myMeta.abiList;
        // Startup is skipped when the device ABI list contains the target entry. A null list skips
        // this test.
        if (list != null && list.contains(targetAbi)) {
            return true;
        }

        ConfigItem2 baseUserConfig = ConfigRegistry.getInstance().getConfig(StringDecoder._se_v1("").intern());
        // Skips startup only when the registered config is a CrashReportConfig whose JSON
        // reporting is off. A missing config or one of another type lets startup proceed.
        if (baseUserConfig != null && baseUserConfig instanceof CrashReportConfig) {
            CrashReportConfig crash = (CrashReportConfig) baseUserConfig;
            if (!crash.getReportWithJson()) {
                LogHelper.warn(StringDecoder._se_v1("").intern());
                return true;
            }
        }
        return false;
    }

    public static void setupNativeLabels(Context context) {
        // Hot patch number and version label are set first. The stage and tag labels are then set
        // only if a native handler instance exists.
        updateHotPatchNum(context);
        updateAppVersionLabel();

        NativeCrashHandler crashHandler = NativeCrashHandler.getInstance();
        if (crashHandler != null) {
            crashHandler.setStage(SceneManager.getTopSceneOrActivity());
            crashHandler.setTestLabel(TagStore.getAllTags());
            crashHandler.setCaseLabel(TagStore.getTags());
        }

        // A new DumpTask listener is added on every call, independent of whether a native handler
        // exists.
        SceneManager.getInstance().addSceneListener(new DumpTask());
    }
}
