package com.tencent.bugly.library;

import android.content.Context;

import com.tencent.bugly.proguard.ConfigManager;
import com.tencent.bugly.proguard.CrashInitializer;
import com.tencent.bugly.proguard.CrashModule;
import com.tencent.bugly.proguard.SdkInfoRecorder;
import com.tencent.rmonitor.common.logger.LogState;
import com.tencent.rmonitor.common.logger.Logger;

/**
 * Bugly 入口：初始化崩溃上报、用户数据、主动上报捕获的异常
 */
public class Bugly {
    public static final int MONITOR_JAVA_CRASH = 100;
    public static final int MONITOR_NATIVE_CRASH = 101;
    public static final int MONITOR_ANR = 102;

    public static synchronized boolean init(Context context, BuglyBuilder builder) {
        if (context == null || builder == null || builder.appId == null || builder.appId.isEmpty()) {
            return false;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Logger.INSTANCE.setLogLevel(builder.logLevel >= BuglyLogLevel.LEVEL_DEBUG ? LogState.DEBUG : LogState.ERROR);
        String host = builder.serverHostType;
        if (host != null && (host.startsWith("http://") || host.startsWith("https://"))) {
            SdkInfoRecorder.setUpgradeHost(host);
        }
        SdkInfoRecorder.StrategyConfig config = new SdkInfoRecorder.StrategyConfig(app);
        config.setAppId(builder.appVersion);
        config.setAppChannel(builder.appChannel);
        config.setEnableDebug(builder.debugMode);
        SdkInfoRecorder.initWithCallback(app, builder.appId, builder.debugMode, config);
        if (!CrashInitializer.initSuccess) {
            return false;
        }
        if (!isEmpty(builder.deviceModel)) {
            SdkInfoRecorder.setDeviceModel(app, builder.deviceModel);
        }
        if (!isEmpty(builder.uniqueId)) {
            SdkInfoRecorder.setDeviceId(app, builder.uniqueId);
        }
        if (!isEmpty(builder.userId)) {
            SdkInfoRecorder.updateUserId(app, builder.userId);
        }
        return CrashModule.getInstance().isStarted();
    }

    /** 100 Java 崩溃，101 Native 崩溃，102 ANR */
    public static void setCrashMonitorAble(int type, boolean able) {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager == null) {
            return;
        }
        switch (type) {
            case MONITOR_JAVA_CRASH:
                if (able) manager.enableJavaCrashHandler(); else manager.disableJavaCrashHandler();
                break;
            case MONITOR_NATIVE_CRASH:
                if (able) manager.enableUserOpened(); else manager.disableUserOpened();
                break;
            case MONITOR_ANR:
                if (able) manager.enableAnrMonitoring(); else manager.disableAnrMonitoring();
                break;
            default:
                break;
        }
    }

    public static void putUserData(Context context, String key, String value) {
        SdkInfoRecorder.putCustomKeyValue(context, key, value);
    }

    public static void updateUserId(Context context, String userId) {
        SdkInfoRecorder.updateUserId(context, userId);
    }

    /** 上报捕获的异常；未初始化时返回 false */
    public static boolean handleCatchException(Thread thread, Throwable throwable, String extraMsg,
            byte[] extraData, boolean enableAllThreadStack) {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager == null || throwable == null || !CrashModule.getInstance().isStarted()) {
            return false;
        }
        manager.handleException(thread == null ? Thread.currentThread() : thread, throwable, true, extraMsg,
                extraData, false, true);
        return true;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
