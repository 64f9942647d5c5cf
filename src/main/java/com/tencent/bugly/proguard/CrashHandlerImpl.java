/*
 * Turns a reported crash (thread, name, message, stack text and extra key-values) into a
 * CrashDetailBean and hands it on for storage and upload. handleCrash is the entry point. It
 * checks StrategyManager to decide whether to go on, then calls buildCrashDetail to gather device,
 * memory, session and thread data from UserMetaData and the system helpers. The result is passed
 * to j3.a and then to CrashStorage. Any failure inside is caught and logged, so the caller never
 * sees an exception, and a closing log line is written on every path.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashHandlerImpl {
    public final Context context;
    public final StrategyManager strategyManager;
    public final CrashStorage crashReporter;
    public final UserMetaData crashContext;
    public ReportConfig.Transport crashCallback;
    public Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandlerImpl(Context context,
                            CrashStorage reporter,
                            StrategyManager strategyManager,
                            UserMetaData meta,
                            ReportConfig.Transport callback) {
        this.context = context;
        this.crashReporter = reporter;
        this.strategyManager = strategyManager;
        this.crashContext = meta;
        this.crashCallback = callback;
    }

    /**
     * Every early return still goes through the finally block, so the closing message logged there
     * marks the end of each attempt. Any Throwable, including a NullPointerException from a null
     * stackTrace inside buildCrashDetail, ends in the catch instead of reaching the caller.
     */
    public void handleCrash(Thread crashedThread, String name, String message, String stackTrace,
                            Map<String, String> extras) {
        String finishMessage = StringDecoder.decode("").intern();
        LogHelper.error(StringDecoder.decode("").intern());
        try {
            // This is only a warning: processing continues and reads getStrategy() whether or not
            // a strategy has been loaded.
            if (!strategyManager.hasStrategy()) {
                LogHelper.log(LogState.WARN, StringDecoder.decode("").intern());
            }

            StrategyBean config = strategyManager.getStrategy();

            // The same separator joins name, message and stack text for both j3.a calls below.
            String separator = StringDecoder.decode("").intern();
            // The d check applies only when a strategy exists, so with no loaded strategy the code
            // goes on to the j check. When the check applies, the crash text goes to j3.a with a
            // null bean, and nothing is built or stored.
            if (!config.d && strategyManager.hasStrategy()) {
                LogHelper.log(LogState.ERROR, StringDecoder.decode("").intern());
                j3.a(StringDecoder.decode("").intern(),
                        ReportUtils.getCurrentTimeString(),
                        crashContext.processPid,
                        crashedThread.getName(),
                        name + separator + message + separator + stackTrace,
                        null);
                return;
            }

            // When j is false the crash is dropped after a log line, before any bean is built.
            if (!config.j) {
                LogHelper.log(LogState.ERROR, StringDecoder.decode("").intern());
                return;
            }

            CrashDetailBean bean = buildCrashDetail(crashedThread, name, message, stackTrace, extras);

            if (bean == null) {
                LogHelper.log(LogState.ERROR, StringDecoder.decode("").intern());
                return;
            }

            j3.a(StringDecoder.decode("").intern(),
                    ReportUtils.getCurrentTimeString(),
                    crashContext.processPid,
                    crashedThread.getName(),
                    name + separator + message + separator + stackTrace,
                    bean);

            // uploadCrashBean is called only when the storage's handleCrash returns false; a true
            // result ends the work here.
            if (!crashReporter.handleCrash(bean, true)) {
                crashReporter.uploadCrashBean(bean, 3000L, false);
            }
        } catch (Throwable t) {
            if (!LogHelper.logThrowable(LogState.WARN, t)) {
                t.printStackTrace();
            }
        } finally {
            LogHelper.log(LogState.ERROR, finishMessage);
        }
    }

    /**
     * Fills a new bean field by field. Each call reads live state at crash time, so the memory and
     * storage figures reflect the moment of the call. Extras go in last, and fillProcessInfo then
     * runs on the finished bean.
     */
    public CrashDetailBean buildCrashDetail(Thread crashedThread, String name, String message,
                                            String stackTrace, Map<String, String> extras) {

        CrashDetailBean crashDetail = new CrashDetailBean();

        crashDetail.L = SystemInfoUtil.readSummedSizes();
        crashDetail.M = SystemInfoUtil.getDataAvailableSize();
        crashDetail.N = SystemInfoUtil.getExternalAvailableSize();
        crashDetail.O = crashContext.getTotalMemory();
        crashDetail.P = crashContext.getAvailableMemory();
        crashDetail.R = SystemInfoUtil.getProcessPss(context);
        crashDetail.S = SystemInfoUtil.readEntrySize();
        crashDetail.T = SystemInfoUtil.getUsedHeapSize();
        crashDetail.U = Runtime.getRuntime().maxMemory();
        crashDetail.V = Runtime.getRuntime().totalMemory();
        crashDetail.Q = crashContext.getTotalStorage();
        crashDetail.c = 5;
        crashDetail.i = crashContext.getSessionToken();
        crashDetail.j = crashContext.getDeviceId();
        crashDetail.l = crashContext.versionName;
        crashDetail.k = crashContext.sessionKey;
        crashDetail.m = crashContext.channelTag;
        crashDetail.n = crashContext.getAppChannel();
        crashDetail.p = LifecycleCallback.INSTANCE.getOperationLogString();
        crashDetail.h = crashContext.firstLaunch;
        crashDetail.o = crashContext.getBuildId();
        crashDetail.v = crashContext.getSessionId();
        crashDetail.w = ValueEncoder.concat("", name);
        crashDetail.x = ValueEncoder.concat("", message);
        crashDetail.y = StringDecoder.decode("").intern();
        crashDetail.z = stackTrace;
        crashDetail.A = System.currentTimeMillis();
        // The digest is taken over stackTrace's bytes in the platform default charset; a null
        // stackTrace throws at this point.
        crashDetail.D = ReportUtils.digestHex(crashDetail.z.getBytes());
        crashDetail.I = ReportUtils.getAllThreadStacksOrEmpty(
                crashContext.isForegroundEnabled(),
                ConfigManager.maxRecordSize,
                false,
                false
        );
        crashDetail.J = crashContext.processPid;
        crashDetail.K = crashedThread.getName() + StringDecoder.decode("").intern() + crashedThread.getId()
                + StringDecoder.decode("").intern();
        crashDetail.W = crashContext.getOsVersion();
        crashDetail.q = crashContext.getPlugins();
        crashDetail.b0 = crashContext.createdAt;
        crashDetail.c0 = crashContext.isAppForeground();
        crashDetail.f0 = crashContext.getSdkStatus();
        crashDetail.g0 = crashContext.getAppState();
        crashDetail.h0 = crashContext.getCustomData();
        crashDetail.i0 = crashContext.getSessionExtras();
        crashDetail.H = BufferUtil.getLogBytesOrNative();
        crashDetail.m0 = ExtraInfoProvider.getInstance().getInfo();
        crashDetail.n0 = ExtraInfoProvider.getInstance().getDetail();

        // d0 is created here only if the bean does not already hold a map, so putAll below has a
        // target. Extras entries replace any entries with the same key that are already present.
        if (crashDetail.d0 == null) {
            crashDetail.d0 = new LinkedHashMap<>();
        }

        if (extras != null) {
            crashDetail.d0.putAll(extras);
        }

        CrashBeanUtils.fillProcessInfo(crashDetail);

        return crashDetail;
    }

}
