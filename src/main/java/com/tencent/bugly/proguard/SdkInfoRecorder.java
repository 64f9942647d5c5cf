/*
 * Static entry point of a crash-reporting SDK. An init method stores the application Context in
 * appContext, registers CrashModule with CrashInitializer and starts initialization. Later calls
 * route to UserMetaData for user and custom data, to NativeCrashHandler so the native layer sees
 * the same values, and to ConfigManager, AppStateMonitor2 and NetworkUtils for reporting control.
 * Most methods first check CrashInitializer.initSuccess, and those that need reporting to be
 * running also check CrashModule.getInstance().isStarted(); when a check fails they log and return
 * a default, so an init call must come before anything else has an effect.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;
import com.tencent.rmonitor.common.logger.LogState;

import java.net.InetAddress;
import java.net.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SdkInfoRecorder {
    /**
     * updateUserId truncates with a literal 100 rather than this field, so changing the constant
     * alone does not change that limit.
     */
    public static final int MAX_USER_ID_LENGTH = 100;

    /**
     * Set by init, initWithCallback, initContext and setContext, and null before any of them runs.
     * The getters that take no Context (getDeviceName, getAppPackage, getAppVersion, getUserId,
     * getExtraInfo) and setUserId read UserMetaData through it, and shutdown does nothing while it
     * is null.
     */
    public static Context appContext = null;

    /**
     * A missing init or a null context yields the fixed default string. A blank key yields null
     * instead, so callers must handle both results. Otherwise the value comes from UserMetaData's
     * custom data.
     */
    public static String getKeyValue(Context context, String key) {
        String obj = StringDecoder._se_v1("").intern();
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return obj;
        } else if (context == null) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return obj;
        } else if (ReportUtils.isBlank(key)) {
            return null;
        } else {
            return UserMetaData.getInstance(context).getCustomValue(key);
        }
    }

    /**
     * Every failure path returns a new empty set, so callers can iterate without a null check. On
     * success the key set comes straight from UserMetaData.
     */
    public static Set<String> getKeys(Context context) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return new HashSet<>();
        } else if (context == null) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return new HashSet<>();
        } else {
            return UserMetaData.getInstance(context).getCustomDataKeys();
        }
    }

    /**
     * Runs only after init, with reporting started and appContext set, and otherwise just logs or
     * returns silently. The steps run in this order: stop CrashModule2, flush through flushReports
     * (which repeats the same guards), stop AppStateMonitor2, then shut down MainTaskExecutor.
     * Each singleton that may be absent is null-checked first.
     */
    public static void shutdown() {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (appContext != null) {
            CrashModule2 crashModule = CrashModule2.getInstance();
            if (crashModule != null) {
                crashModule.stop(appContext);
            }
            flushReports();
            AppStateMonitor2.stop(appContext);
            MainTaskExecutor instance = MainTaskExecutor.getInstance();
            if (instance != null) {
                instance.shutdown();
            }
        }
    }

    /**
     * Same as reportEventOnThread, with the calling thread as the one reported.
     */
    public static void reportEvent(int i, String str, String str2, String str3, Map<String, String> map) {
        reportEventOnThread(Thread.currentThread(), i, str, str2, str3, map);
    }

    /**
     * Needs only init, not a started module. The value is passed unchanged to AppStateMonitor2 as
     * its custom session timeout.
     */
    public static void setDelay(long j) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            AppStateMonitor2.setCustomSessionTimeout(j);
        }
    }

    /**
     * A value of zero or below only triggers a warning and is still stored through setSdkStatus.
     * getStoredCount reads the stored value back.
     */
    public static void setMaxKeyCount(Context context, int i) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (context == null) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            if (i <= 0) {
                LogHelper.warn(StringDecoder._se_v1("").intern());
            }
            UserMetaData.getInstance(context).setSdkStatus(i);
            LogHelper.infoMessage(StringDecoder._se_v1("").intern(), Integer.valueOf(i));
        }
    }

    /**
     * The uptime is captured before the null check, so the start time passed on reflects the
     * moment of the call. A null context leaves appContext and the plugin list untouched. The
     * plugin is registered before initWithConfig runs so that initialization can see it.
     */
    public static void init(Context context, StrategyConfig strategyConfig) {
        long uptimeMillis = SystemClock.uptimeMillis();
        if (context == null) {
            return;
        }
        appContext = context;
        CrashInitializer.registerPlugin(CrashModule.getInstance());
        CrashInitializer.initWithConfig(context, strategyConfig, uptimeMillis);
    }

    /**
     * Unlike most setters here, this one has no initSuccess check. A null context or a blank key
     * or value makes it a silent no-op. Every occurrence of a fixed substring is removed from the
     * key before the pair goes to UserMetaData as a session extra.
     */
    public static void putKeyValue(Context context, String str, String str2) {
        if (context != null && !ReportUtils.isBlank(str) && !ReportUtils.isBlank(str2)) {
            String replace = str.replace(StringDecoder._se_v1("").intern(), "");
            if (replace.length() > 100) {
                Log.w(LogHelper.logTag, String.format(StringDecoder._se_v1("").intern(), new Object[]{Integer.valueOf(50)}));
                replace = replace.substring(0, 50);
            }
            if (str2.length() > 500) {
                Log.w(LogHelper.logTag, String.format(StringDecoder._se_v1("").intern(), new Object[]{Integer.valueOf(200)}));
                str2 = str2.substring(0, 200);
            }
            UserMetaData.getInstance(context).putSessionExtra(replace, str2);
            LogHelper.infoMessage(String.format(StringDecoder._se_v1("").intern(), new Object[]{replace, str2}));
        }
    }

    /**
     * Same as initWithCallback with no StrategyConfig.
     */
    public static void initWithFlag(Context context, String str, boolean z) {
        initWithCallback(context, str, z, null);
    }

    /**
     * The string and flag go to CrashInitializer.doInit unchanged, together with the uptime taken
     * at entry. A null context returns before appContext is set or the plugin is registered.
     */
    public static void initWithCallback(Context context, String str, boolean z, StrategyConfig strategyConfig) {
        long uptimeMillis = SystemClock.uptimeMillis();
        if (context == null) {
            return;
        }
        appContext = context;
        SdkInfoRecorder.setContext(context);
        CrashInitializer.registerPlugin(CrashModule.getInstance());
        CrashInitializer.doInit(context, str, z, strategyConfig, uptimeMillis);
    }

    /**
     * Alias for setLogEnabled; it adds no checks of its own.
     */
    public static void enableLog(Context context, boolean z) {
        setLogEnabled(context, z);
    }

    /**
     * Has no init or null checks. Both flags are handed to UserMetaData.setEnabledFlags in the
     * order given.
     */
    public static void setFlags(Context context, boolean z, boolean z2) {
        UserMetaData.getInstance(context).setEnabledFlags(z, z2);
    }

    /**
     * After init, the string is logged and stored in the static DatabaseHelper.databaseName.
     */
    public static void setBuildVersion(String str) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return;
        }
        Log.i(LogHelper.logTag, StringDecoder._se_v1("").intern() + str);
        DatabaseHelper.databaseName = str;
    }

    /**
     * Forwards host and port to NetworkUtils without an init check. getProxy reads the resulting
     * NetworkUtils.proxy.
     */
    public static void setProxy(String str, int i) {
        NetworkUtils.setProxy(str, i);
    }

    /**
     * Requires both init and a started module. The event is forwarded unchanged to
     * CrashReporter.reportCrash with the given thread.
     */
    public static void reportEventOnThread(Thread thread, int i, String str, String str2, String str3, Map<String, String> map) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            CrashReporter.reportCrash(thread, i, str, str2, str3, map);
        }
    }

    /**
     * Reports on the calling thread with the flag false.
     */
    public static void reportException(Throwable th) {
        reportExceptionOn(th, Thread.currentThread(), false);
    }

    /**
     * Reports on the given thread with the flag false; reportExceptionOn replaces a null thread
     * with the caller's.
     */
    public static void reportExceptionOnThread(Throwable th, Thread thread) {
        reportExceptionOn(th, thread, false);
    }

    /**
     * The guards run in order: init, started module, non-null throwable. A null thread falls back
     * to the current thread. The caller's flag is passed as the sixth argument to
     * ConfigManager.handleException; the other arguments are fixed.
     */
    public static void reportExceptionOn(Throwable th, Thread thread, boolean z) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (th == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern());
        } else {
            if (thread == null) {
                thread = Thread.currentThread();
            }
            ConfigManager.getInstance().handleException(thread, th, false, null, null, z, true);
        }
    }

    /**
     * Address form of setProxy, forwarded to NetworkUtils without an init check.
     */
    public static void setProxyAddress(InetAddress inetAddress, int i) {
        NetworkUtils.setProxyAddress(inetAddress, i);
    }

    /**
     * Writes the flag that nearly every method here checks first. Passing false makes them log and
     * return their defaults. Passing true runs no initialization.
     */
    public static void setSdkEnabled(boolean z) {
        CrashInitializer.initSuccess = z;
    }

    /**
     * After the init and started checks, the three booleans go to
     * ConfigManager.triggerNativeCrashTest in order. startDefaultMonitor calls this with true,
     * true, false.
     */
    public static void setRunFlags(boolean z, boolean z2, boolean z3) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            LogHelper.info(StringDecoder._se_v1("").intern());
            ConfigManager.getInstance().triggerNativeCrashTest(z, z2, z3);
        }
    }

    /**
     * Same as setupWebViewOptions with the second option false.
     */
    public static boolean setupWebView(final WebView webView, boolean z) {
        return setupWebViewOptions(webView, z, false);
    }

    /**
     * A null WebView returns false before any setting is touched. Otherwise the WebView is wrapped
     * in a WebViewHost adapter, and the result of injectBridge is returned.
     */
    public static boolean setupWebViewOptions(final WebView webView, boolean z, boolean z2) {
        if (webView == null) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return false;
        }
        // Harden the WebView before the bridge is injected.
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        // injectBridge does its own checks, so the two settings changes above remain applied even
        // when it returns false.
        return injectBridge(new WebViewHost() {
            @Override
            public CharSequence getDescription() {
                // Adapter method that exposes the WebView's content description.
                return webView.getContentDescription();
            }

            @Override
            public void addJsInterface(JsErrorReporter jsErrorReporter, String str) {
                // Registers the reporter on the real WebView under the name injectBridge passes
                // in.
                webView.addJavascriptInterface(jsErrorReporter, str);
            }

            @Override
            public void loadUrl(String str) {
                // Loads the URL that injectBridge builds into the wrapped WebView.
                webView.loadUrl(str);
            }

            @Override
            public void setJavaScriptEnabled(boolean z) {
                // The argument is ignored. JavaScript is switched on when it is off and is never
                // switched off here.
                WebSettings settings = webView.getSettings();
                if (!settings.getJavaScriptEnabled()) {
                    settings.setJavaScriptEnabled(true);
                }
            }

            @Override
            public String getUrl() {
                // Returns the WebView's current URL, which injectBridge only logs.
                return webView.getUrl();
            }
        }, z, z2);
    }

    /**
     * Same as injectBridge with the second option false.
     */
    public static boolean injectWebViewBridge(WebViewHost webViewHost, boolean z) {
        return injectBridge(webViewHost, z, false);
    }

    /**
     * The checks run in this order: null host, started module, then init, each returning false.
     * After that, JavaScript is enabled and a JsErrorReporter is attached. When the first flag is
     * set, a URL built from a fixed prefix and BuildInfo.decodeValue() is loaded. The method
     * returns true once these steps finish.
     */
    public static boolean injectBridge(WebViewHost webViewHost, boolean z, boolean z2) {
        if (webViewHost == null) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return false;
        } else if (!CrashModule.getInstance().isStarted()) {
            LogHelper.error(StringDecoder._se_v1("").intern());
            return false;
        } else {
            LogHelper.info(StringDecoder._se_v1("").intern());
            if (!CrashInitializer.initSuccess) {
                Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
                return false;
            }
            LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), webViewHost.getUrl());
            LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern());
            // JavaScript is turned on before the interface is added, because a JavaScript
            // interface is only reachable from script when JavaScript is enabled.
            webViewHost.setJavaScriptEnabled(true);
            JsErrorReporter createIfNew = JsErrorReporter.createIfNew(webViewHost);
            // createIfNew can return null; in that case no interface is added, yet the method
            // still goes on and can return true.
            if (createIfNew != null) {
                LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern());
                webViewHost.addJsInterface(createIfNew, StringDecoder._se_v1("").intern());
            }
            if (z) {
                LogHelper.log(LogState.INFO, StringDecoder._se_v1("").intern(), BuildInfo.getVersion());
                String decodeValue = BuildInfo.decodeValue();
                // Returning false here comes after JavaScript and the interface are already set
                // up, so a false result does not mean the host is unchanged.
                if (decodeValue == null) {
                    LogHelper.log(LogState.ERROR, StringDecoder._se_v1("").intern(), BuildInfo.sdkVersion);
                    return false;
                }
                webViewHost.loadUrl(StringDecoder._se_v1("").intern().concat(decodeValue));
            }
            return true;
        }
    }

    /**
     * Has no init check. A null context returns the fixed default string; otherwise the result is
     * UserMetaData's session key.
     */
    public static String getAppBuildId(Context context) {
        String obj = StringDecoder._se_v1("").intern();
        if (context == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern());
        } else {
            obj = UserMetaData.getInstance(context).getSessionKey();
        }
        return obj;
    }

    /**
     * Removes the key from UserMetaData's custom data and returns what removeCustomValue gives
     * back. A blank key returns null, and a missing init or a null context returns the default
     * string.
     */
    public static String queryKeyValue(Context context, String str) {
        String obj = StringDecoder._se_v1("").intern();
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (context == null) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (ReportUtils.isBlank(str)) {
            return null;
        } else {
            LogHelper.infoMessage(StringDecoder._se_v1("").intern(), str);
            return UserMetaData.getInstance(context).removeCustomValue(str);
        }
        return obj;
    }

    /**
     * After the guards, calls ConfigManager.stopAll. shutdown also calls this before stopping the
     * executor.
     */
    public static void flushReports() {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            ConfigManager.getInstance().stopAll();
        }
    }

    /**
     * Values over 200 characters are cut to their first 200, so a 300-character value keeps
     * characters 0 to 199. A key that already exists is overwritten with no count check. A new key
     * is dropped once 50 keys are stored, and otherwise is cut to 50 characters. The existing-key
     * check uses the key as given, before the 50-character cut.
     */
    public static void putCustomKeyValue(Context context, String str, String str2) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (context == null) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (str == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern());
        } else if (str2 == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern());
        } else {
            if (str2.length() > 200) {
                LogHelper.warn(StringDecoder._se_v1("").intern(), 200);
                str2 = str2.substring(0, 200);
            }
            UserMetaData instance = UserMetaData.getInstance(context);
            if (instance.getCustomDataKeys().contains(str)) {
                // The native layer gets the pair before the Java side stores it, so native crash
                // reports see the same data.
                NativeCrashHandler instance2 = NativeCrashHandler.getInstance();
                if (instance2 != null) {
                    instance2.putKeyValueToNative(str, str2);
                }
                UserMetaData.getInstance(context).putCustomValue(str, str2);
                LogHelper.log(StringDecoder._se_v1("").intern(), str, str2);
            } else if (instance.getCustomDataCount() >= 50) {
                LogHelper.warn(StringDecoder._se_v1("").intern(), 50);
            } else {
                if (str.length() > 50) {
                    LogHelper.warn(StringDecoder._se_v1("").intern(), 50, str);
                    str = str.substring(0, 50);
                }
                NativeCrashHandler instance3 = NativeCrashHandler.getInstance();
                if (instance3 != null) {
                    instance3.putKeyValueToNative(str, str2);
                }
                UserMetaData.getInstance(context).putCustomValue(str, str2);
                LogHelper.infoMessage(StringDecoder._se_v1("").intern(), str, str2);
            }
        }
    }

    /**
     * After init, and with a non-null context, the flag is logged and written through
     * UserMetaData.setDebugFlag.
     */
    public static void setLogEnabled(Context context, boolean z) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (context == null) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            Log.i(LogHelper.logTag, StringDecoder._se_v1("").intern() + z);
            UserMetaData.getInstance(context).setDebugFlag(z);
        }
    }

    /**
     * After init, the string is logged and stored in the static ConfigManager.appVersion.
     */
    public static void setReportUrl(String str) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            Log.i(LogHelper.logTag, StringDecoder._se_v1("").intern() + str);
            ConfigManager.appVersion = str;
        }
    }

    /**
     * Returns false when init has not run or NativeCrashHandler has no instance. Otherwise it
     * returns the native handler's own result.
     */
    public static boolean setSubProcessEnabled(boolean z) {
        if (!CrashInitializer.initSuccess) {
            LogHelper.warn(StringDecoder._se_v1("").intern());
            return false;
        }
        NativeCrashHandler instance = NativeCrashHandler.getInstance();
        if (instance != null) {
            LogHelper.info(StringDecoder._se_v1("").intern() + z);
            return instance.setNativeEnableSubProcess(z);
        }
        return false;
    }

    /**
     * Has no guards. It returns UserMetaData's session token, which setDeviceId writes.
     */
    public static String getAppId(Context context) {
        return UserMetaData.getInstance(context).getSessionToken();
    }

    /**
     * After the init and started checks, calls ConfigManager.disableUserOpened.
     */
    public static void uploadReports() {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            ConfigManager.getInstance().disableUserOpened();
        }
    }

    /**
     * Stores the channel through setAppChannel2, then mirrors it to the native handler when one
     * exists. A null channel is rejected with a warning.
     */
    public static void setChannel(Context context, String str) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (context == null) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (str == null) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            UserMetaData.getInstance(context).setAppChannel2(str);
            NativeCrashHandler instance = NativeCrashHandler.getInstance();
            if (instance != null) {
                instance.setNativeAppChannel(str);
            }
        }
    }

    /**
     * After init, a null context or a blank key or value is ignored without any log. Entries land
     * in UserMetaData.sharedEntries, which getExtraInfoMap and getExtraInfo return.
     */
    public static void putExtraInfo(Context context, String str, String str2) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (context != null && !ReportUtils.isBlank(str) && !ReportUtils.isBlank(str2)) {
            UserMetaData.getInstance(context).putSharedEntry(str, str2);
        }
    }

    /**
     * Logs one of two messages depending on the flag, then writes it to UserMetaData's initialized
     * field.
     */
    public static void setCrashFlag(Context context, boolean z) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (context == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern());
        } else {
            if (z) {
                LogHelper.log(StringDecoder._se_v1("").intern(), new Object[0]);
            } else {
                LogHelper.log(StringDecoder._se_v1("").intern(), new Object[0]);
            }
            UserMetaData.getInstance(context).initialized = z;
        }
    }

    /**
     * After init, the string is logged and stored in the static ConfigManager.packageName.
     */
    public static void setBuildTag(String str) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            Log.i(LogHelper.logTag, StringDecoder._se_v1("").intern() + str);
            ConfigManager.packageName = str;
        }
    }

    /**
     * After init, logs the flag and passes it to NativeCrashHandler's static setter, which needs
     * no instance.
     */
    public static void setHandleInJava(boolean z) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            Log.i(LogHelper.logTag, StringDecoder._se_v1("").intern() + z);
            NativeCrashHandler.setShouldHandleInJava(z);
        }
    }

    /**
     * Needs a started module and uses appContext. It returns UserMetaData's app channel, or the
     * default string when a check fails.
     */
    public static String getDeviceName() {
        String appChannel = StringDecoder._se_v1("").intern();
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            appChannel = UserMetaData.getInstance(appContext).getAppChannel();
        }
        return appChannel;
    }

    /**
     * The failure cases return different values: an empty map when init has not run, and null when
     * the context is null. On success it returns the sharedEntries field itself, so changes made
     * through the result reach UserMetaData.
     */
    public static Map<String, String> getExtraInfoMap(Context context) {
        Map<String, String> map;
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
            map = new HashMap<>();
        } else if (context == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern());
            map = null;
        } else {
            map = UserMetaData.getInstance(context).sharedEntries;
        }
        return map;
    }

    /**
     * Writes UserMetaData.hostName and then mirrors the value to the native handler. A null string
     * is rejected.
     */
    public static void setAppPackage(Context context, String str) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (context == null) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (str == null) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            UserMetaData.getInstance(context).hostName = str;
            NativeCrashHandler instance = NativeCrashHandler.getInstance();
            if (instance != null) {
                instance.setNativeAppPackage(str);
            }
        }
    }

    /**
     * Has no init check. A blank or invalid string is only logged. Otherwise StrategyManager gets
     * the override URL, and both StrategyBean static fields take the same value.
     */
    public static void setUpgradeHost(String str) {
        if (ReportUtils.isBlank(str) || !ReportUtils.isValidTag(str)) {
            Log.i(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            StrategyManager.setOverrideUrl(str);
            StrategyBean.w = str;
            StrategyBean.x = str;
        }
    }

    /**
     * Returns -1 when init has not run or the context is null, which keeps those cases apart from
     * a real count of 0.
     */
    public static int getKeyCount(Context context) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return -1;
        } else if (context != null) {
            return UserMetaData.getInstance(context).getCustomDataCount();
        } else {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return -1;
        }
    }

    /**
     * Needs a started module and reads through appContext. It returns UserMetaData's preferred id,
     * or the default string.
     */
    public static String getAppPackage() {
        String preferredId = StringDecoder._se_v1("").intern();
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            preferredId = UserMetaData.getInstance(appContext).getPreferredId();
        }
        return preferredId;
    }

    /**
     * Writes UserMetaData.versionName, which getAppVersion returns, then mirrors the value to the
     * native handler.
     */
    public static void setAppVersion(Context context, String str) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (context == null) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (str == null) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            UserMetaData.getInstance(context).versionName = str;
            NativeCrashHandler instance = NativeCrashHandler.getInstance();
            if (instance != null) {
                instance.setNativeAppVersion(str);
            }
        }
    }

    /**
     * Unlike updateUserId, this also needs a started module. It always uses appContext.
     */
    public static void setUserId(String str) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            updateUserId(appContext, str);
        }
    }

    /**
     * Reads back the value setMaxKeyCount stored through setSdkStatus. It returns -1 when init has
     * not run or the context is null.
     */
    public static int getStoredCount(Context context) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return -1;
        } else if (context != null) {
            return UserMetaData.getInstance(context).getSdkStatus();
        } else {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return -1;
        }
    }

    public static String getAppVersion() {
        String str = StringDecoder._se_v1("").intern();
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            str = UserMetaData.getInstance(appContext).versionName;
        }
        return str;
    }

    /**
     * Has no init check. A null context or an empty string is ignored. The value is stored as
     * UserMetaData's session token, which getAppId reads, and mirrored to the native handler.
     */
    public static void setDeviceId(Context context, String str) {
        if (!(context == null || TextUtils.isEmpty(str))) {
            UserMetaData.getInstance(context).setSessionToken(str);
            NativeCrashHandler instance = NativeCrashHandler.getInstance();
            if (instance != null) {
                instance.setNativeDeviceId(str);
            }
        }
    }

    /**
     * Returns null until an init method or setContext has run.
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * Like init with no StrategyConfig. Only the initWithConfig call runs while holding the
     * CrashInitializer class lock; plugin registration runs before the lock is taken.
     */
    public static void initContext(Context context) {
        long uptimeMillis = SystemClock.uptimeMillis();
        if (context == null) {
            return;
        }
        appContext = context;
        CrashInitializer.registerPlugin(CrashModule.getInstance());
        synchronized (CrashInitializer.class) {
            CrashInitializer.initWithConfig(context, null, uptimeMillis);
        }
    }

    /**
     * Has no init check. A non-empty value goes to UserMetaData.setDeviceId and to the native
     * handler's device-model setter.
     */
    public static void setDeviceModel(Context context, String str) {
        if (!(context == null || TextUtils.isEmpty(str))) {
            UserMetaData.getInstance(context).setDeviceId(str);
            NativeCrashHandler instance = NativeCrashHandler.getInstance();
            if (instance != null) {
                instance.setNativeDeviceModel(str);
            }
        }
    }

    /**
     * Returns whatever proxy setProxy or setProxyAddress left in NetworkUtils.
     */
    public static Proxy getProxy() {
        return NetworkUtils.proxy;
    }

    /**
     * Only replaces appContext; no registration or initialization happens.
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * The path goes to a static NativeCrashHandler setter, so it is recorded even when no native
     * handler instance exists yet.
     */
    public static void setDumpFilePath(Context context, String str) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (context == null) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (str == null) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            Log.i(LogHelper.logTag, StringDecoder._se_v1("").intern() + str);
            NativeCrashHandler.setDumpFilePath(str);
        }
    }

    /**
     * Like getExtraInfoMap but keyed on appContext. It returns null when the module is not
     * started, an empty map when init has not run, and otherwise the live sharedEntries map.
     */
    public static Map<String, String> getExtraInfo() {
        Map<String, String> map;
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
            map = new HashMap<>();
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
            map = null;
        } else {
            map = UserMetaData.getInstance(appContext).sharedEntries;
        }
        return map;
    }

    /**
     * A 150-character id is cut to its first 100 characters before use. The stored id is only
     * replaced when it differs. A change is then mirrored to native, and
     * AppStateMonitor2.forceSync runs only when the module is started.
     */
    public static void updateUserId(Context context, String str) {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (context == null) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (TextUtils.isEmpty(str)) {
            LogHelper.warn(StringDecoder._se_v1("").intern());
        } else {
            if (str.length() > 100) {
                LogHelper.warn(StringDecoder._se_v1("").intern(), str, 100, str.substring(0, 100));
                str = str.substring(0, 100);
            }
            // The comparison uses the truncated id, so a long id whose first 100 characters equal
            // the stored id changes nothing and triggers no sync.
            if (!str.equals(UserMetaData.getInstance(context).getSessionId())) {
                UserMetaData.getInstance(context).setSessionId(str);
                LogHelper.infoMessage(StringDecoder._se_v1("").intern(), str);
                NativeCrashHandler instance = NativeCrashHandler.getInstance();
                if (instance != null) {
                    instance.setNativeUserId(str);
                }
                if (CrashModule.getInstance().isStarted()) {
                    AppStateMonitor2.forceSync();
                }
            }
        }
    }

    /**
     * Needs a started module and reads UserMetaData's session id through appContext, or returns
     * the default string.
     */
    public static String getUserId() {
        String sessionId = StringDecoder._se_v1("").intern();
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            sessionId = UserMetaData.getInstance(appContext).getSessionId();
        }
        return sessionId;
    }

    /**
     * Passing both guards is not enough: the result is whatever ConfigManager.checkPackageRecords
     * returns.
     */
    public static boolean isStarted() {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return false;
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
            return false;
        } else {
            return ConfigManager.getInstance().checkPackageRecords();
        }
    }

    /**
     * After the init and started checks, calls ConfigManager.startAll.
     */
    public static void resumeMonitor() {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            ConfigManager.getInstance().startAll();
        }
    }

    /**
     * After the init and started checks, logs and calls ConfigManager.pauseStrategy.
     */
    public static void pauseMonitor() {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            LogHelper.info(StringDecoder._se_v1("").intern());
            ConfigManager.getInstance().pauseStrategy();
        }
    }

    /**
     * When a guard fails, the method returns normally. Otherwise it always ends by throwing a
     * RuntimeException on the caller's thread.
     */
    public static void triggerTestCrash() {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (!CrashModule.getInstance().isStarted()) {
            Log.e(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            // Record the app state, then throw a deliberate Java crash.
            UserMetaData peekInstance = UserMetaData.peekInstance();
            if (peekInstance != null) {
                peekInstance.setAppState(24096);
            }
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Shortcut for setRunFlags(true, true, false), with the same guards.
     */
    public static void startDefaultMonitor() {
        setRunFlags(true, true, false);
    }

    /**
     * After init, needs AppStateMonitor2.scheduler to be set. It then calls that scheduler's
     * uploadAsync with false.
     */
    public static void disableNativeMonitor() {
        if (!CrashInitializer.initSuccess) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else if (AppStateMonitor2.scheduler == null) {
            Log.w(LogHelper.logTag, StringDecoder._se_v1("").intern());
        } else {
            UserInfoManager userInfoManager = AppStateMonitor2.scheduler;
            userInfoManager.uploadAsync(false);
        }
    }

    /**
     * Empty subclass that gives StrategyConfig a typed listener for its getStrategy override.
     */
    public static class ConfigListener extends ReportConfig.Transport {
    }

    /**
     * Every accessor is synchronized on the instance, so flags, sync mode and listener can be set
     * on one thread and read safely on another.
     */
    public static class StrategyConfig extends ReportConfig {
        public ConfigListener listener;

        /**
         * The context argument is not stored.
         */
        public StrategyConfig(Context context) {
        }

        @Override
        public synchronized void setFlags(int i) {
            this.flags = i;
        }

        public synchronized void setListener(ConfigListener configListener) {
            this.listener = configListener;
        }

        @Override
        public synchronized void setSyncMode(boolean z) {
            this.syncMode = z;
        }

        @Override
        public synchronized int getFlags() {
            return this.flags;
        }

        @Override
        public synchronized boolean getSyncMode() {
            return this.syncMode;
        }

        @Override
        public synchronized ConfigListener getStrategy() {
            // Returns the listener set through setListener, or null if none was set.
            return this.listener;
        }
    }

    /**
     * The interface injectBridge works against, so the bridge logic needs no direct WebView.
     * setupWebViewOptions supplies an adapter for the platform WebView.
     */
    public interface WebViewHost {
        void addJsInterface(JsErrorReporter jsErrorReporter, String str);

        CharSequence getDescription();

        String getUrl();

        void loadUrl(String str);

        void setJavaScriptEnabled(boolean z);
    }

    /** 同 initWithCallback；delay 为拉取策略的延迟，记进给出的策略 */
    public static void initWithCallback(Context context, String str, boolean z, StrategyConfig strategyConfig, long delay) {
        // With a null strategyConfig, the delay is discarded and initialization goes ahead without
        // it.
        if (strategyConfig != null) {
            strategyConfig.setTimestamp(delay);
        }
        initWithCallback(context, str, z, strategyConfig);
    }

    /** 崩溃时附带上报的文件路径，交给 native 层记下；再设时覆盖上次的 */
    public static void setAdditionalAttachmentPaths(String[] paths) {
        NativeCrashHandler instance = NativeCrashHandler.getInstance();
        // A null array or a missing native handler makes this a no-op. The paths are joined into
        // one string by StringListCodec before being handed over.
        if (instance != null && paths != null) {
            instance.saveAdditionalAttachmentPaths(StringListCodec.join(Arrays.asList(paths)));
        }
    }
}
