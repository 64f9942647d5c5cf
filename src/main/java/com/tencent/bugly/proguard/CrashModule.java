/*
 * Starts crash reporting once per process through a shared singleton. prepare first copies
 * ReportConfig values into this module via applyConfig, then builds the ConfigManager with the
 * resulting strategy and switches its features on or off from the config. It then schedules an
 * upload and initialises CrashReporter and CrashModule2. With a null config every feature switch
 * takes its enabling branch. Later strategy updates reach the ConfigManager through applyStrategy.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.rmonitor.common.logger.LogState;

public class CrashModule extends DbTable {

    public static final int MODULE_ID = 1004;

    public static int startingCount = 0;

    public static CrashModule INSTANCE = new CrashModule();

    public boolean started = false;

    public long lastTime;

    public ReportConfig.Transport strategy;

    public static CrashModule getInstance() {
        // The version field is reset to MODULE_ID on every call, not only when the instance is
        // created.
        INSTANCE.version = MODULE_ID;
        return INSTANCE;
    }

    /**
     * Each value is applied only when set: a non-empty OS version string, a non-null strategy, a
     * positive timestamp; otherwise the earlier value stays.
     */
    public final synchronized void applyConfig(Context context, ReportConfig config) {
        if (config == null) {
            return;
        }
        String defaultIp = config.getOsVersion();
        if (!TextUtils.isEmpty(defaultIp)) {
            UserMetaData.getInstance(context).reserved = defaultIp;
            LogHelper.info(StringDecoder._se_v1("").intern(), defaultIp);
        }
        if (config.getStrategy() != null) {
            strategy = config.getStrategy();
            LogHelper.info(StringDecoder._se_v1("").intern());
        }
        if (config.getTimestamp() > 0) {
            lastTime = config.getTimestamp();
            LogHelper.info(StringDecoder._se_v1("").intern(), lastTime);
        }
    }

    @Override
    public synchronized void prepare(Context context, boolean start, ReportConfig config) {
        // The started flag turns repeat calls into no-ops, and a null context returns before
        // anything changes.
        if (context == null || started) {
            return;
        }
        LogHelper.info(StringDecoder._se_v1("").intern());
        // startingCount is raised here and lowered at the end, each value written to
        // ReportRecordStore, so the stored count is one higher while startup runs.
        ReportRecordStore.getInstance().updateCount(MODULE_ID, ++startingCount);
        started = true;
        SdkInfoRecorder.appContext = context;
        // Must run before getOrCreate, which receives the strategy field this call may set.
        applyConfig(context, config);
        ConfigManager mgr = ConfigManager.getOrCreate(MODULE_ID, context, start, strategy,
                null, null);
        mgr.enableJavaCrashHandler();
        if (config != null) {
            mgr.setFlags(config.getFlags());
            mgr.setEnabled(config.getSyncMode());
            ConfigManager.catchEnabled = config.getEnableMonitor();
            UserMetaData.getInstance(context).setSendEnabled(config.getEnableDebug());
            // The ANR trace switch follows getEnableCache.
            if (!config.getEnableCache()) {
                mgr.disableAnrTrace();
            } else {
                mgr.enableAnrTrace();
            }
        } else {
            mgr.enableAnrTrace();
        }
        mgr.collectCrashesCount();
        if (config != null && !config.getEnableReport()) {
            LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern());
            mgr.disableUserOpened();
        } else {
            mgr.enableUserOpened();
        }
        if (config != null && !config.getEnableDump()) {
            LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern());
            mgr.disableAnrMonitoring();
        } else {
            mgr.enableAnrMonitoring();
        }
        if (config != null) {
            ConfigManager.sessionFlag = config.getLegacy();
        }
        // Without a config the upload is scheduled with a timestamp of 0.
        mgr.scheduleUpload(config != null ? config.getTimestamp() : 0, true);
        CrashReporter.getOrCreate(context);
        CrashModule2 module = CrashModule2.getInstance();
        module.setName(StringDecoder._se_v1("").intern());
        module.init(context);
        ReportRecordStore.getInstance().updateCount(MODULE_ID, --startingCount);
    }

    @Override
    public void applyStrategy(StrategyBean strategy) {
        if (strategy != null) {
            ConfigManager mgr = ConfigManager.getInstance();
            if (mgr != null) {
                mgr.onStrategyChanged(strategy);
            }
        }
    }

    @Override
    public String[] getSqlStatements() {
        return new String[]{StringDecoder._se_v1("").intern()};
    }

    public synchronized boolean isStarted() {
        return started;
    }
}
