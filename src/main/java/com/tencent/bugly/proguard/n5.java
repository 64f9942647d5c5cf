/*
 * Builds and submits crash reports handed in through the static c(), using one shared instance
 * created by a(Context). c() applies a config gate, then runs a(...) later on MainTaskExecutor.
 * a(...) maps the crash type to a name, checks the crash strategy and its per-type switches, and
 * builds a CrashDetailBean with b(...). It then passes the bean to CrashStorage, which handles it
 * or queues an upload.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class n5 {
    /**
     * Shared instance. It is null until a(Context) runs, and a() simply returns it.
     */
    public static n5 e;
    public UserMetaData b_3;
    public CrashStorage c_2;
    public Context d;
    public StrategyManager a;

    /**
     * When ConfigManager.getInstance() is null, every field stays null and b() is not queued. The
     * object is still returned and stored by a(Context), so it should be created only after
     * ConfigManager exists.
     */
    public n5(Context context) {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            this.a = StrategyManager.peekInstance();
            this.b_3 = UserMetaData.getInstance(context);
            this.c_2 = configManager.crashRecordManager;
            this.d = context;
            // b() is queued on MainTaskExecutor, so it runs after the constructor returns and on
            // that executor's thread.
            MainTaskExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    n5.a(n5.this);
                }
            });
        }
    }

    public static n5 a() {
        return e;
    }

    /**
     * Lazy creation: only the first Context is used, and later calls ignore their argument.
     */
    public static n5 a(Context context) {
        if (e == null) {
            e = new n5(context);
        }
        return e;
    }

    public static void a(n5 reporter) {
        reporter.b();
    }

    public static void a(n5 reporter, Thread thread, int crashType, String errorName, String errorMessage, String stack, Map extras) {
        reporter.a(thread, crashType, errorName, errorMessage, stack, extras);
    }

    /**
     * Reflection errors, such as the class not being found, are caught and logged.
     * Objects.requireNonNull is inside the try, so a null b_3 is caught too.
     */
    public final void b() {
        x4.a(H9b2be54f._se_v1("").intern(), new Object[0]);
        try {
            // Assigns a value through reflection on a class looked up by name
            Class<?> targetClass = Class.forName(H9b2be54f._se_v1("").intern());
            String value = H9b2be54f._se_v1("").intern();
            Objects.requireNonNull(this.b_3);
            // A null target means a static field of targetClass is set.
            ReportUtils.setFieldValue(targetClass, H9b2be54f._se_v1("").intern(), value, null);
            x4.a(LogState.DEBUG, H9b2be54f._se_v1("").intern(), new Object[0]);
        } catch (Throwable unused) {
            String str = H9b2be54f._se_v1("").intern();
            LogState logState = LogState.INFO;
            x4.a(logState, str, new Object[0]);
        }
    }

    /**
     * Entry point for reports. A d5 config entry whose c() is false drops the report. A missing
     * entry, or an entry of another type, lets it through to the executor.
     */
    public static void c(final Thread thread, final int crashType, final String errorName, final String errorMessage, final String stack, final Map<String, String> extras) {
        Object item = com.tencent.rmonitor.base.config.ConfigRegistry.getInstance().getConfig(H9b2be54f._se_v1("").intern());
        if (item != null && (item instanceof d5) && (!((d5) item).c())) {
            x4.f(H9b2be54f._se_v1("").intern(), new Object[0]);
        } else {
            MainTaskExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    try {
                        // The task runs later, so the singleton may still be missing; in that case
                        // the report is dropped after logging.
                        if (n5.a() == null) {
                            x4.b(H9b2be54f._se_v1("").intern());
                            return;
                        }
                        n5.a().a(thread, crashType, errorName, errorMessage, stack, extras);
                    } catch (Throwable th) {
                        if (!x4.a(th)) {
                            th.printStackTrace();
                        }
                        x4.a(LogState.ERROR, H9b2be54f._se_v1("").intern(), new Object[]{errorName, errorMessage, stack});
                    }
                }
            });
        }
    }

    /**
     * Only types 4, 5, 6 and 8 are reported; any other type is logged and dropped before the try.
     * A null thread becomes the calling thread, which is the executor thread when called via c().
     */
    public final void a(Thread thread, int crashType, String errorName, String errorMessage, String stack, Map<String, String> extras) {
        String typeName;
        String endMessage = H9b2be54f._se_v1("").intern();
        if (thread == null) {
            thread = Thread.currentThread();
        }
        if (crashType != 4) {
            if (crashType == 5 || crashType == 6) {
                typeName = H9b2be54f._se_v1("").intern();
            } else if (crashType != 8) {
                x4.f(H9b2be54f._se_v1("").intern(), new Object[]{crashType});
                return;
            } else {
                typeName = H9b2be54f._se_v1("").intern();
            }
        } else {
            typeName = H9b2be54f._se_v1("").intern();
        }
        x4.b(H9b2be54f._se_v1("").intern(), new Object[]{typeName});
        try {
            // A missing strategy only warns, and getStrategy() is still used below.
            if (!this.a.hasStrategy()) {
                x4.a(LogState.WARN, H9b2be54f._se_v1("").intern(), new Object[0]);
            }
            StrategyBean strategyBean = this.a.getStrategy();
            String separator = H9b2be54f._se_v1("").intern();
            // The d switch applies only when a strategy exists. When it is off, j3.a gets a null
            // bean and the method returns without building or uploading anything.
            if (!strategyBean.d && this.a.hasStrategy()) {
                x4.a(LogState.ERROR, H9b2be54f._se_v1("").intern(), new Object[0]);
                j3.a(typeName, ReportUtils.getCurrentTimeString(), this.b_3.processPid, thread.getName(), errorName + separator + errorMessage + separator + stack, null);
                return;
            }
            String disabledMessage = H9b2be54f._se_v1("").intern();
            // Types 5 and 6 are gated by i and type 8 by j; type 4 has no per-type switch.
            if (crashType == 5 || crashType == 6) {
                if (!strategyBean.i) {
                    x4.a(LogState.ERROR, disabledMessage, new Object[]{typeName});
                    return;
                }
            } else if (crashType == 8 && !strategyBean.j) {
                x4.a(LogState.ERROR, disabledMessage, new Object[]{typeName});
                return;
            }
            // Type 8 is stored as 5 in the bean. For example, crashType 8 passes the j check and
            // is then built with c = 5.
            CrashDetailBean crashDetailBean = b(thread, crashType == 8 ? 5 : crashType, errorName, errorMessage, stack, extras);
            if (crashDetailBean == null) {
                x4.a(LogState.ERROR, H9b2be54f._se_v1("").intern(), new Object[0]);
                return;
            }
            j3.a(typeName, ReportUtils.getCurrentTimeString(), this.b_3.processPid, thread.getName(), errorName + separator + errorMessage + separator + stack, crashDetailBean);
            // The second argument is true when ConfigManager has no strategy. The upload (3000L,
            // false) runs only when handleCrash returns false.
            if (!this.c_2.handleCrash(crashDetailBean, !ConfigManager.getInstance().hasStrategy())) {
                this.c_2.uploadCrashBean(crashDetailBean, 3000L, false);
            }
        } catch (Throwable th) {
            if (!x4.a(LogState.WARN, th)) {
                th.printStackTrace();
            }
        } finally {
            // Runs on every path inside the try, including its early returns, but not on the
            // unknown-type return before it.
            x4.a(LogState.ERROR, endMessage, new Object[0]);
        }
    }

    /**
     * Fills a new bean with memory and storage sizes from SystemInfoUtil and Runtime, app and
     * session data from b_3, the operation log, all thread stacks, log bytes and extra info, then
     * merges extras.
     */
    public final CrashDetailBean b(Thread thread, int crashType, String errorName, String errorMessage, String stack, Map<String, String> extras) {
        CrashDetailBean crashDetailBean = new CrashDetailBean();
        crashDetailBean.L = SystemInfoUtil.readSummedSizes();
        crashDetailBean.M = SystemInfoUtil.getDataAvailableSize();
        crashDetailBean.N = SystemInfoUtil.getExternalAvailableSize();
        crashDetailBean.O = this.b_3.getTotalMemory();
        crashDetailBean.P = this.b_3.getAvailableMemory();
        crashDetailBean.Q = this.b_3.getTotalStorage();
        crashDetailBean.R = SystemInfoUtil.getProcessPss(this.d);
        crashDetailBean.S = SystemInfoUtil.readEntrySize();
        crashDetailBean.T = SystemInfoUtil.getUsedHeapSize();
        crashDetailBean.U = Runtime.getRuntime().maxMemory();
        crashDetailBean.V = Runtime.getRuntime().totalMemory();
        crashDetailBean.c = crashType;
        crashDetailBean.i = this.b_3.getSessionToken();
        crashDetailBean.h = this.b_3.firstLaunch;
        crashDetailBean.j = this.b_3.getDeviceId();
        crashDetailBean.k = this.b_3.sessionKey;
        crashDetailBean.l = this.b_3.versionName;
        crashDetailBean.o = this.b_3.getBuildId();
        crashDetailBean.m = this.b_3.channelTag;
        crashDetailBean.n = this.b_3.getAppChannel();
        crashDetailBean.v = this.b_3.getSessionId();
        crashDetailBean.p = LifecycleCallback.INSTANCE.getOperationLogString();
        // firstLine stays "" when stack is null. A null stack is stored as "", so z is never null
        // and the digest below has input.
        String firstLine = "";
        crashDetailBean.w = ValueEncoder.concat("", errorName);
        crashDetailBean.x = ValueEncoder.concat("", errorMessage);
        if (stack != null) {
            String[] split = stack.split(H9b2be54f._se_v1("").intern());
            if (split.length > 0) {
                firstLine = split[0];
            }
        } else {
            stack = "";
        }
        crashDetailBean.y = firstLine;
        crashDetailBean.z = stack;
        crashDetailBean.A = System.currentTimeMillis();
        // getBytes() uses the platform default charset. Identical stacks give identical D values.
        crashDetailBean.D = ReportUtils.digestHex(crashDetailBean.z.getBytes());
        crashDetailBean.I = ReportUtils.getAllThreadStacksOrEmpty(this.b_3.isForegroundEnabled(), ConfigManager.maxRecordSize, false, false);
        crashDetailBean.J = this.b_3.processPid;
        // K joins the thread name and thread id with two fixed strings.
        crashDetailBean.K = thread.getName() + H9b2be54f._se_v1("").intern() + thread.getId() + H9b2be54f._se_v1("").intern();
        crashDetailBean.W = this.b_3.getOsVersion();
        crashDetailBean.q = this.b_3.getPlugins();
        crashDetailBean.b0 = this.b_3.createdAt;
        crashDetailBean.c0 = this.b_3.isAppForeground();
        crashDetailBean.f0 = this.b_3.getSdkStatus();
        crashDetailBean.g0 = this.b_3.getAppState();
        crashDetailBean.h0 = this.b_3.getCustomData();
        crashDetailBean.i0 = this.b_3.getSessionExtras();
        crashDetailBean.H = BufferUtil.getLogBytesOrNative();
        crashDetailBean.m0 = ExtraInfoProvider.getInstance().getInfo();
        crashDetailBean.n0 = ExtraInfoProvider.getInstance().getDetail();
        // Keys in extras overwrite any existing keys in d0; null extras add nothing.
        if (crashDetailBean.d0 == null) {
            crashDetailBean.d0 = new LinkedHashMap<>();
        }
        if (extras != null) {
            crashDetailBean.d0.putAll(extras);
        }
        // g5.b runs on the finished bean just before it is returned.
        g5.b(crashDetailBean);
        return crashDetailBean;
    }
}
