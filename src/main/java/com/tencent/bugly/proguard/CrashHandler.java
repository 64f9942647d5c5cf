/*
 * Acts as the process-wide default uncaught exception handler: enable installs it and keeps the
 * handler it replaces. uncaughtException sends each crash, one at a time under a shared static
 * lock, into handleException. That method drops filtered exceptions, notices repeat crashes from a
 * thread name it has already seen, and, when enabled and the strategy allows, has buildCrashDetail
 * assemble a CrashDetailBean. buildCrashDetail fills basic, user, device and extra fields in a
 * fixed order, saves the record twice and then hands it to CrashStorage. When isNative is set, the
 * crash is then passed to the previous handler or the custom handler, or the process is ended;
 * onStrategyChanged switches between enable and disable.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.utils.HprofFileIUtil;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.base.config.ConfigRegistry;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Caps how many times enable may install this handler; registerCount counts installs, and
     * disable takes one back off.
     */
    public static final int maxRegisterCount = 10;
    /**
     * Name of the first thread seen by isDuplicateCrash, guarded by lock. It is static, so all
     * instances share it, and it is never cleared.
     */
    public static String lastThreadName = null;
    /**
     * Static monitor shared by all instances: it serializes uncaughtException calls and guards
     * lastThreadName.
     */
    public static final Object lock = new Object();

    /**
     * The default handler that enable found and replaced. disable restores it, and handleException
     * calls it last unless its uncaughtException is already on the current stack.
     */
    public Thread.UncaughtExceptionHandler previousHandler;
    public final Context context;
    public final CrashStorage crashStorage;
    public final StrategyManager strategyManager;
    public final UserMetaData userInfo;

    /**
     * Set by enable and cleared by disable; handleException builds a report only while this is
     * true.
     */
    public boolean enabled = false;
    public int registerCount = 0;
    /**
     * Set only when the replaced handler's class name equals a decoded string in enable;
     * handleException uses it as the fallback before killProcess.
     */
    public Thread.UncaughtExceptionHandler customHandler;

    public CrashHandler(Context context, CrashStorage crashStorage, StrategyManager strategyManager, UserMetaData userInfo) {
        this.context = context;
        this.crashStorage = crashStorage;
        this.strategyManager = strategyManager;
        this.userInfo = userInfo;
    }

    /**
     * Returns "" for a null message, and a negative maxLength turns truncation off. Example: a
     * 1500-character message with maxLength 1000 keeps its first 1000 characters, followed by the
     * number 1000 between two decoded markers.
     */
    public static String truncateMessage(Throwable e, int maxLength) {
        String message = e.getMessage();
        if (message == null) return "";
        if (maxLength >= 0 && message.length() > maxLength) {
            return message.substring(0, maxLength) + StringDecoder._se_v1("").intern() + maxLength
                    + StringDecoder._se_v1("").intern();
        }
        return message;
    }

    /**
     * Writes one frame per entry, each followed by a decoded separator; a null throwable gives
     * null. A maxLength of zero or less means no limit. If reading the frames fails, the error is
     * logged and the partial text is returned.
     */
    public static String getStackTraceString(Throwable throwable, int maxLength) {
        if (throwable == null) {
            return null;
        }
        StringBuilder stackBuilder = new StringBuilder();
        try {
            if (throwable.getStackTrace() != null) {
                for (StackTraceElement element : throwable.getStackTrace()) {
                    // The length is checked before each frame is appended, so the text can run
                    // past maxLength by up to one frame before the marker ends it.
                    if (maxLength > 0 && stackBuilder.length() >= maxLength) {
                        stackBuilder.append(StringDecoder._se_v1("").intern() + maxLength
                                + StringDecoder._se_v1("").intern());
                        break;
                    }
                    stackBuilder.append(element.toString());
                    stackBuilder.append(StringDecoder._se_v1("").intern());
                }
            }
        } catch (Throwable t) {
            LogHelper.error(StringDecoder._se_v1("").intern(), t.toString());
        }
        return stackBuilder.toString();
    }

    /**
     * Returns null for a null throwable after recording the NULL_THROWABLE step. The steps run in
     * a fixed order: basic info is saved first, then the OOM dump is started, then user, device
     * and extra fields are added. The caller's hprofLatch must be counted down by
     * dumpOomHprofIfNeeded for the later await in handleException to return.
     */
    public CrashDetailBean buildCrashDetail(Thread crashedThread, Throwable throwable, boolean isNative, String extraMessage, byte[] extraBytes, CountDownLatch hprofLatch) {
        if (throwable == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), new Object[0]);
            CrashStatsReporter.getInstance().recordStep(CrashStatsReporter.ReportStep.NULL_THROWABLE.ordinal(), true, isNative);
            return null;
        }
        CrashDetailBean detail = new CrashDetailBean();
        String crashStack = fillBasicInfo(detail, throwable, crashedThread, isNative);

        // This first save stores the basic fields before the slower collection steps below run.
        crashStorage.saveRecord(detail);
        CrashStatsReporter.getInstance().recordStep(CrashStatsReporter.ReportStep.BASIC_INFO.ordinal(), true, isNative);

        // Counts hprofLatch down at once when no dump is needed, or after the dump finishes,
        // whether it runs inline or as a posted task.
        dumpOomHprofIfNeeded(throwable, isNative, hprofLatch);

        fillUserInfo(detail, crashStack);
        // detail.p is the operation log that fillUserInfo has just set.
        List<String> opLog = detail.p;
        if (opLog != null && !opLog.isEmpty()) {
            CrashStatsReporter.getInstance().recordEvent(CrashStatsReporter.ReportEvent.OPERATION_LOG.ordinal(), isNative);
        }

        CrashStatsReporter.getInstance().recordStep(CrashStatsReporter.ReportStep.USER_INFO.ordinal(), false, isNative);
        fillDeviceInfo(detail, isNative);
        CrashStatsReporter.getInstance().recordStep(CrashStatsReporter.ReportStep.DEVICE_INFO.ordinal(), false, isNative);

        fillExtraInfo(detail, isNative, extraMessage, extraBytes);
        // Saves again now that the device and extra fields are filled.
        crashStorage.saveRecord(detail);
        CrashStatsReporter.getInstance().recordStep(CrashStatsReporter.ReportStep.EXTRA_INFO.ordinal(), true, isNative);

        // Attaches the buffered log bytes and logs their length, or 0 when there are none.
        detail.H = BufferUtil.getLogBytesOrNative();
        LogHelper.info(StringDecoder._se_v1("").intern(), detail.H != null ? detail.H.length : 0);
        return detail;
    }

    /**
     * Sets the time, a type code (0 when isNative, 2 otherwise), the pid and a thread label built
     * from the name and id. It then follows the cause chain to its deepest cause. If that is a
     * different throwable, w, x and y describe the root cause, and z joins the outer class,
     * message and stack with the root class, message and stack. Otherwise all four describe the
     * throwable itself. Example: a RuntimeException caused by an IOException gives w =
     * java.io.IOException. The return value is the root cause's stack or the throwable's own
     * stack.
     */
    public final String fillBasicInfo(CrashDetailBean detail, Throwable throwable, Thread thread, boolean isNative) {
        detail.A = System.currentTimeMillis();
        detail.c = isNative ? 0 : 2;
        detail.J = userInfo.processPid;

        detail.K = thread.getName() + StringDecoder._se_v1("").intern() + thread.getId()
                + StringDecoder._se_v1("").intern();

        String exceptionClassName = throwable.getClass().getName();
        String exceptionMessage = truncateMessage(throwable, 1000);
        // Logs the frame count and whether a cause exists.
        LogHelper.error(StringDecoder._se_v1("").intern(), throwable.getStackTrace().length, throwable.getCause() != null);
        String topFrame = "";
        if (throwable.getStackTrace().length > 0) {
            topFrame = throwable.getStackTrace()[0].toString();
        }

        Throwable rootCause = throwable;
        // Stops at the first throwable whose getCause returns null, which is the deepest cause.
        while (rootCause != null && rootCause.getCause() != null) {
            rootCause = rootCause.getCause();
        }

        String crashStack;
        if (rootCause != null && rootCause != throwable) {
            detail.w = rootCause.getClass().getName();
            detail.x = truncateMessage(rootCause, 1000);
            // y stays unset when the root cause has no frames.
            if (rootCause.getStackTrace().length > 0) {
                detail.y = rootCause.getStackTrace()[0].toString();
            }

            String afterClassName = StringDecoder._se_v1("").intern();
            String afterMessage = StringDecoder._se_v1("").intern();
            String originalStack = getStackTraceString(throwable, ConfigManager.maxRecordSize);
            String beforeCause = StringDecoder._se_v1("").intern();
            String rootClass = detail.w;
            String rootMsg = detail.x;
            crashStack = getStackTraceString(rootCause, ConfigManager.maxRecordSize);
            detail.z = exceptionClassName + afterClassName + exceptionMessage + afterMessage + originalStack
                    + beforeCause + rootClass + afterClassName + rootMsg + afterMessage + crashStack;
        } else {
            detail.w = exceptionClassName;
            String messageSuffix = "";
            // The decoded suffix is added only when a strategy is present and isNative is set.
            if (ConfigManager.getInstance().hasStrategy() && isNative) {
                LogHelper.log(LogState.ERROR, StringDecoder._se_v1("").intern(), new Object[0]);
                messageSuffix = StringDecoder._se_v1("").intern();
            }
            detail.x = exceptionMessage + messageSuffix;
            detail.y = topFrame;
            crashStack = getStackTraceString(throwable, ConfigManager.maxRecordSize);
            detail.z = crashStack;
        }
        return crashStack;
    }

    public synchronized Thread.UncaughtExceptionHandler getPreviousHandler() {
        return previousHandler;
    }

    /**
     * Ignores a null strategy and acts only when strategy.d differs from enabled, so repeated
     * updates with the same value do not register again. enable and disable are synchronized on
     * this same monitor, so the nested calls re-enter it.
     */
    public synchronized void onStrategyChanged(StrategyBean strategy) {
        if (strategy != null) {
            boolean enabledStrategy = strategy.d;
            if (enabledStrategy != enabled) {
                LogHelper.info(StringDecoder._se_v1("").intern(), enabledStrategy);
                if (strategy.d) {
                    enable();
                } else {
                    disable();
                }
            }
        }
    }

    /**
     * Copies session, device and app metadata, the operation log, plugins and the foreground
     * state. It must run after fillBasicInfo because it hashes z and keys the thread stack map by
     * the label K. handleException later adds the other threads' stacks to I.
     */
    public final void fillUserInfo(CrashDetailBean detail, String crashStack) {
        detail.v = userInfo.getSessionId();
        detail.i = userInfo.getSessionToken();
        detail.j = userInfo.getDeviceId();
        detail.l = userInfo.versionName;
        detail.k = userInfo.sessionKey;
        detail.m = userInfo.channelTag;
        detail.n = userInfo.getAppChannel();
        detail.p = LifecycleCallback.INSTANCE.getOperationLogString();
        detail.h = userInfo.firstLaunch;
        detail.o = userInfo.getBuildId();
        detail.W = userInfo.getOsVersion();
        detail.q = userInfo.getPlugins();
        detail.r = userInfo.getAllPlugins();
        detail.b0 = userInfo.createdAt;
        detail.c0 = userInfo.isAppForeground();

        // D is a hex digest of z's bytes in the platform default charset, so two crashes with the
        // same z text get the same D.
        detail.D = ReportUtils.digestHex(detail.z.getBytes());
        detail.I = new HashMap<>();
        detail.I.put(detail.K, crashStack);

        detail.m0 = ExtraInfoProvider.getInstance().getInfo();
        detail.n0 = ExtraInfoProvider.getInstance().getDetail();
    }

    /**
     * Records storage, memory and heap sizes from SystemInfoUtil, userInfo and the Java Runtime.
     */
    public final void fillDeviceInfo(CrashDetailBean detail, boolean isNative) {
        detail.L = SystemInfoUtil.readSummedSizes();
        detail.M = SystemInfoUtil.getDataAvailableSize();
        detail.N = SystemInfoUtil.getExternalAvailableSize();
        detail.O = userInfo.getTotalMemory();
        detail.P = userInfo.getAvailableMemory();
        detail.Q = userInfo.getTotalStorage();
        // PSS is read only when isNative is set or the build number is below 31; otherwise R is 0.
        if (isNative || userInfo.getBuildNumber() < 31) {
            detail.R = SystemInfoUtil.getProcessPss(context);
        } else {
            detail.R = 0L;
        }
        detail.S = SystemInfoUtil.readEntrySize();
        detail.T = SystemInfoUtil.getUsedHeapSize();
        detail.U = Runtime.getRuntime().maxMemory();
        detail.V = Runtime.getRuntime().totalMemory();
    }

    /**
     * The extra message and bytes are stored only when isNative is false. Every step sits in one
     * try, so an exception leaves the fields after it unset and is logged instead of stopping the
     * report.
     */
    public final void fillExtraInfo(CrashDetailBean detail, boolean isNative, String extraMessage, byte[] extraBytes) {
        try {
            if (!isNative) {
                boolean hasMessage = extraMessage != null && extraMessage.length() > 0;
                boolean hasBytes = extraBytes != null && extraBytes.length > 0;
                if (hasMessage) {
                    // Sized for the one entry it holds.
                    detail.d0 = new HashMap<>(1);
                    detail.d0.put(StringDecoder._se_v1("").intern(), extraMessage);
                }
                if (hasBytes) {
                    detail.j0 = extraBytes;
                }
            }
            detail.f0 = userInfo.getSdkStatus();
            detail.g0 = userInfo.getAppState();
            detail.h0 = userInfo.getCustomData();

            if (NativeCrashHandler.getInstance() != null) {
                String nativeData = NativeCrashHandler.getInstance().getCrashThreadLocalValue();
                if (!TextUtils.isEmpty(nativeData)) {
                    // The native thread-local value is stored in the custom data map under the key
                    // UserMetaData.emptyValue.
                    detail.h0.put(UserMetaData.emptyValue, nativeData);
                }
            }

            detail.i0 = userInfo.getSessionExtras();
            CrashBeanUtils.fillProcessInfo(detail);
        } catch (Throwable t) {
            LogHelper.error(StringDecoder._se_v1("").intern(), t.toString());
        }
    }

    /**
     * Kills the current pid, then calls System.exit(1) in case the process is still running.
     */
    public void killProcess(Thread thread, Throwable throwable) {
        LogHelper.error(StringDecoder._se_v1("").intern());
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    /**
     * The six labels are decoded before any work, so the finally block already has them. Flow:
     * filtered exceptions are handled first, then repeat crashes from a seen thread name. Next
     * comes the report, built only when enabled and when strategy.d is true or no strategy exists.
     * Last, the finally block chains or kills, and it runs only when isNative is set.
     */
    public void handleException(Thread crashedThread, Throwable throwable, boolean isNative, String extraMessage, byte[] extraBytes, boolean extraFlag) {
        String previousHandlerEnd = StringDecoder._se_v1("").intern();
        String previousHandlerStart = StringDecoder._se_v1("").intern();
        String customHandlerEnd = StringDecoder._se_v1("").intern();
        String customHandlerStart = StringDecoder._se_v1("").intern();
        String defaultHandlerEnd = StringDecoder._se_v1("").intern();
        String defaultHandlerStart = StringDecoder._se_v1("").intern();

        // On a thread with no Looper, a filtered exception is dropped: the method returns before
        // the try, so no report is made and the finally block does not run. On a looper thread,
        // recoverFromLooperException restarts the loop instead.
        if (isNative && shouldIgnoreException(throwable)) {
            LogHelper.info(StringDecoder._se_v1("").intern());
            if (Looper.myLooper() == null) {
                LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern(), new Object[0]);
                return;
            }
            recoverFromLooperException(crashedThread, throwable);
        }

        if (isNative) {
            LogHelper.error(StringDecoder._se_v1("").intern(), crashedThread.getName(), crashedThread.getId());
            // A repeat from the same thread name goes straight to customHandler, or to
            // killProcess, before any report is built; if customHandler returns, processing goes
            // on below.
            if (isDuplicateCrash(crashedThread)) {
                LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern(), new Object[0]);
                if (customHandler != null) {
                    LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern());
                    customHandler.uncaughtException(crashedThread, throwable);
                } else {
                    killProcess(crashedThread, throwable);
                }
            }
        } else {
            LogHelper.error(StringDecoder._se_v1("").intern(), new Object[0]);
        }

        try {
            // While disabled, only a debug line is logged, and the finally block still chains the
            // crash.
            if (!enabled) {
                LogHelper.debug(StringDecoder._se_v1("").intern());
            } else {
                if (!strategyManager.hasStrategy()) {
                    LogHelper.warn(StringDecoder._se_v1("").intern());
                }
                boolean ignoreException = strategyManager.getStrategy().d;
                String nativeLabel = StringDecoder._se_v1("").intern();
                String otherLabel = StringDecoder._se_v1("").intern();

                // The report is built when strategy.d is true or when no strategy has been
                // received yet.
                if (ignoreException || !strategyManager.hasStrategy()) {
                    CrashStatsReporter.getInstance().recordCrash(CrashStatsReporter.ReportStep.START.ordinal(), isNative, throwable);
                    // A count of 1 matches the single countDown in dumpOomHprofIfNeeded, which the
                    // native path below waits on.
                    CountDownLatch hprofLatch = new CountDownLatch(1);
                    CrashDetailBean detail = buildCrashDetail(crashedThread, throwable, isNative, extraMessage, extraBytes, hprofLatch);

                    if (detail == null) {
                        LogHelper.error(StringDecoder._se_v1("").intern());
                    } else {
                        try {
                            // Adds every thread's stack to I, next to the crashed thread's entry
                            // from fillUserInfo.
                            detail.I.putAll(ReportUtils.getAllThreadStacksOrEmpty(extraFlag, ConfigManager.maxRecordSize, true, false));
                            // The native log is read, and then deleted, only when the current
                            // thread is not the main thread.
                            if (isNative && Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
                                detail.k0 = ReportUtils.readAndDeleteNativeLog(context, NativeCrashHandler.getInstance());
                            }

                            // The NATIVE_LOG event is recorded only for a native log of at least
                            // 50 characters.
                            if (detail.k0 != null && detail.k0.length() >= 50) {
                                CrashStatsReporter.getInstance().recordEvent(CrashStatsReporter.ReportEvent.NATIVE_LOG.ordinal(), isNative);
                            }

                            String logType = isNative ? nativeLabel : otherLabel;
                            j3.a(logType, ReportUtils.formatTime(System.currentTimeMillis()), userInfo.processPid, crashedThread.getName(), ReportUtils.getStackTraceSafe(throwable), detail);
                            CrashStatsReporter.getInstance().recordStep(CrashStatsReporter.ReportStep.RECORD_LOGGED.ordinal(), false, isNative);

                            // For an OutOfMemoryError, matched by exact class name, native process
                            // info is also requested.
                            if (detail.w.equals(OutOfMemoryError.class.getName())) {
                                NativeCrashHandler.getInstance().getNativeProcessInfo(StringDecoder._se_v1("").intern());
                            }
                        } catch (Throwable t) {
                            // A failure while adding these items is logged, and the report is
                            // still handled below.
                            LogHelper.errorThrowable(t);
                        }

                        // The report is uploaded with a 3000 ms argument only when handleCrash
                        // returns false and the current thread is not the main thread.
                        if (!crashStorage.handleCrash(detail, isNative) && Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
                            crashStorage.uploadCrashBean(detail, 3000L, isNative);
                        }

                        if (isNative) {
                            saveAttachmentPaths(throwable);
                            try {
                                // Waits for any OOM hprof dump before notifyHandleEnd, so the dump
                                // is done before handling is reported finished.
                                hprofLatch.await();
                            } catch (Throwable t) {
                                LogHelper.errorThrowable(t);
                            }
                            crashStorage.notifyHandleEnd(detail);
                        }
                    }
                    // The return still runs the finally block, so the crash is chained even after
                    // a report.
                    return;
                }
                // Reached when enabled and a strategy exists but strategy.d is false; the crash is
                // logged with a null detail.
                LogHelper.error(StringDecoder._se_v1("").intern());
                j3.a(isNative ? nativeLabel : otherLabel, ReportUtils.getCurrentTimeString(), userInfo.processPid, crashedThread.getName(), ReportUtils.getStackTraceSafe(throwable), null);
            }
        } catch (Throwable t) {
            // The stack trace is printed only when warnThrowable returns false.
            if (!LogHelper.warnThrowable(t)) {
                t.printStackTrace();
            }
        } finally {
            // Pass the crash on to the previous or custom handler, or end the process
            if (isNative) {
                // Order: the previous handler, unless it is already on the current stack, since
                // calling it again could loop between handlers; then customHandler; then
                // killProcess. When isNative is false, nothing is chained and the method returns.
                if (previousHandler != null && isNotReentrant(previousHandler)) {
                    LogHelper.log(LogState.ERROR, previousHandlerStart, new Object[0]);
                    previousHandler.uncaughtException(crashedThread, throwable);
                    LogHelper.log(LogState.ERROR, previousHandlerEnd);
                } else if (customHandler != null) {
                    LogHelper.log(LogState.ERROR, customHandlerStart, new Object[0]);
                    customHandler.uncaughtException(crashedThread, throwable);
                    LogHelper.log(LogState.ERROR, customHandlerEnd);
                } else {
                    LogHelper.log(LogState.ERROR, defaultHandlerStart, new Object[0]);
                    killProcess(crashedThread, throwable);
                    LogHelper.log(LogState.ERROR, defaultHandlerEnd);
                }
            }
        }
    }

    /**
     * Dumps only for an exact OutOfMemoryError class match, with isNative set and the SwitchConfig
     * enabled. On the main thread the dump is posted to MainTaskExecutor; on any other thread it
     * runs inline. In every other case the latch is counted down at once.
     */
    public final void dumpOomHprofIfNeeded(Throwable throwable, boolean isNative, CountDownLatch hprofLatch) {
        if (throwable.getClass().getName().equals(OutOfMemoryError.class.getName()) && isNative) {
            IConfig config = ConfigRegistry.getInstance().getConfig(StringDecoder._se_v1("").intern());
            if (config instanceof SwitchConfig && ((SwitchConfig) config).isEnabled()) {
                if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                    MainTaskExecutor.getInstance().execute(() -> {
                        HprofFileIUtil.dumpOOMHprof();
                        hprofLatch.countDown();
                    });
                } else {
                    HprofFileIUtil.dumpOOMHprof();
                    hprofLatch.countDown();
                }
                return;
            }
        }
        hprofLatch.countDown();
    }

    /**
     * Returns false when any frame on the current stack belongs to the handler's class and has a
     * method name equal to a decoded string. A null handler gives true.
     */
    public final boolean isNotReentrant(Thread.UncaughtExceptionHandler handler) {
        if (handler == null) return true;
        String handlerClassName = handler.getClass().getName();
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stackTrace) {
            String className = element.getClassName();
            String methodName = element.getMethodName();
            if (handlerClassName.equals(className) && StringDecoder._se_v1("").intern().equals(methodName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first call stores the thread's name and returns false; later calls from a thread with
     * that name return true. Names are compared rather than threads, so two threads that share a
     * name count as a repeat.
     */
    public final boolean isDuplicateCrash(Thread thread) {
        synchronized (lock) {
            if (lastThreadName != null && thread.getName().equals(lastThreadName)) {
                return true;
            }
            lastThreadName = thread.getName();
            return false;
        }
    }

    /**
     * Returns true only when the CrashFilterConfig exists, is enabled and matches the exception's
     * class name and stack text. A missing config, a disabled filter or any error while checking
     * all give false.
     */
    public final boolean shouldIgnoreException(Throwable throwable) {
        try {
            IConfig config = ConfigRegistry.getInstance().getConfig(StringDecoder._se_v1("").intern());
            if (!(config instanceof CrashFilterConfig)) return false;

            CrashFilterConfig filterConfig = (CrashFilterConfig) config;
            if (!filterConfig.isEnabled()) return false;

            if (filterConfig.matches(throwable.getClass().getName(), getStackTraceString(throwable, ConfigManager.maxRecordSize))) {
                LogHelper.info(StringDecoder._se_v1("").intern(), throwable.getClass().getName());
                return true;
            }
        } catch (Throwable t) {
            LogHelper.error(StringDecoder._se_v1("").intern(), t.toString());
        }
        return false;
    }

    /**
     * Skips installing when the current default handler already has this class name. Unlike
     * enable, it does not keep the replaced handler and does not change registerCount.
     */
    public synchronized void registerAsDefaultHandler() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultHandler != null && defaultHandler.getClass().getName().equals(getClass().getName())) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public synchronized void setPreviousHandler(Thread.UncaughtExceptionHandler newHandler) {
        previousHandler = newHandler;
    }

    /**
     * Never returns normally: each pass restarts Looper.loop on the current thread. Filtered
     * exceptions from the loop just start another pass. Other exceptions are reported under the
     * first crashed thread with isNative set, and handleException may end the process there.
     */
    public final void recoverFromLooperException(Thread crashedThread, Throwable throwable) {
        // Keeps the looper running; exceptions that are not ignored are handled as crashes
        while (true) {
            try {
                LogHelper.info(StringDecoder._se_v1("").intern(), throwable.getClass().getName());
                Looper.loop();
            } catch (Throwable t) {
                if (!shouldIgnoreException(t)) {
                    LogHelper.info(StringDecoder._se_v1("").intern(), t.getClass().getName());
                    handleException(crashedThread, t, true, null, null, userInfo.isForegroundEnabled());
                }
            }
        }
    }

    public final void saveAttachmentPaths(Throwable throwable) {
        // Passes a decoded path string; the throwable is not used.
        NativeCrashHandler.getInstance().saveAdditionalAttachmentPaths(StringDecoder._se_v1("").intern());
    }

    /**
     * Does nothing once registerCount reaches maxRegisterCount. enabled is set before the class
     * check, so if this class is already the default handler the method returns with enabled true
     * and the count unchanged. The replaced handler becomes previousHandler, and also
     * customHandler when its class name equals a decoded string.
     */
    public synchronized void enable() {
        if (registerCount >= maxRegisterCount) {
            LogHelper.info(StringDecoder._se_v1("").intern(), maxRegisterCount);
            return;
        }

        enabled = true;
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();

        if (currentHandler != null) {
            if (getClass().getName().equals(currentHandler.getClass().getName())) {
                return;
            }

            String handlerName = currentHandler.getClass().getName();
            if (StringDecoder._se_v1("").intern().equals(handlerName)) {
                LogHelper.info(StringDecoder._se_v1("").intern(), currentHandler.toString());
                customHandler = currentHandler;
            } else {
                LogHelper.info(StringDecoder._se_v1("").intern(), currentHandler.toString());
            }
            previousHandler = currentHandler;
        }

        Thread.setDefaultUncaughtExceptionHandler(this);
        registerCount++;
        LogHelper.info(StringDecoder._se_v1("").intern(), toString());
    }

    /**
     * Always clears enabled. The previous handler is restored, and the count lowered, only when
     * the current default handler has this class name; a handler installed over this one stays in
     * place.
     */
    public synchronized void disable() {
        enabled = false;
        LogHelper.info(StringDecoder._se_v1("").intern(), new Object[0]);

        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentHandler != null && getClass().getName().equals(currentHandler.getClass().getName())) {
            LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern(), toString());
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
            registerCount--;
        }
    }

    /**
     * Every uncaught exception passes through the static lock, so simultaneous crashes are handled
     * one at a time. It uses isNative true, and the foreground setting supplies extraFlag.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        synchronized (lock) {
            handleException(thread, throwable, true, null, null, userInfo.isForegroundEnabled());
        }
    }
}
