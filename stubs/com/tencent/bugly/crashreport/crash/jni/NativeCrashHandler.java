/*
 * Stand-in for Bugly's NativeCrashHandler (native-only: the real one forwards every call to
 * libBugly.so, which cannot load on the JVM). tryLoadSo reports that no library is loaded; the
 * values handed to native are kept in Java fields so reads see what was written; native crash
 * tests and signal calls do nothing because there is no native handler installed.
 */
package com.tencent.bugly.crashreport.crash.jni;

import android.content.Context;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.proguard.CrashStorage;
import com.tencent.bugly.proguard.MainTaskExecutor;
import com.tencent.bugly.proguard.NativeHandler;
import com.tencent.bugly.proguard.StrategyManager;
import com.tencent.bugly.proguard.UserMetaData;

import java.util.HashMap;
import java.util.Map;

public class NativeCrashHandler implements NativeHandler {
    private static NativeCrashHandler instance;
    private static String dumpFilePath;
    private static boolean shouldHandleInJava = true;

    public final Context context;
    public final Map<String, String> values = new HashMap<>();
    public boolean userOpened;
    public boolean anrTraceEnabled;
    public int attachmentState;
    public int processingState;
    private final StringBuilder log = new StringBuilder();

    private NativeCrashHandler(Context context) {
        this.context = context;
    }

    public static synchronized NativeCrashHandler getInstance(Context context, UserMetaData meta, CrashStorage storage,
            StrategyManager strategyManager, MainTaskExecutor executor, boolean debug, String processName) {
        if (instance == null) {
            instance = new NativeCrashHandler(context);
        }
        return instance;
    }

    public static synchronized NativeCrashHandler getInstance() {
        return instance;
    }

    public static String getDumpFilePath() {
        return dumpFilePath;
    }

    public static void setDumpFilePath(String path) {
        dumpFilePath = path;
    }

    public static void setShouldHandleInJava(boolean handle) {
        shouldHandleInJava = handle;
    }

    public boolean tryLoadSo(String libName, boolean custom) {
        return false;
    }

    public NativeExceptionHandler getNativeExceptionHandler() {
        return null;
    }

    public void setUserOpened(boolean opened) {
        this.userOpened = opened;
    }

    public void enableCatchAnrTrace() {
        anrTraceEnabled = true;
    }

    public void disableCatchAnrTrace() {
        anrTraceEnabled = false;
    }

    public void reRegisterANRHandler(boolean enabled) {
        anrTraceEnabled = enabled;
    }

    public void reRegisterNativeHandler(boolean opened) {
        userOpened = opened;
    }

    public void onStrategyChanged(StrategyBean bean) {
    }

    public void checkSaveRecordCrash() {
    }

    public void removeEmptyNativeRecordFiles() {
    }

    public void testNativeCrash() {
    }

    public void testNativeCrash(boolean catchAnrTrace, boolean blockSignal, boolean blockMainThread) {
    }

    public void unBlockSigquit(boolean unblock) {
    }

    public void resendSigquit() {
    }

    public int getFd() {
        return -1;
    }

    public synchronized boolean putKeyValueToNative(String key, String value) {
        values.put(key, value);
        return true;
    }

    public synchronized String getProperties(String key) {
        return values.get(key);
    }

    public String getSystemProperty(String key) {
        return System.getProperty(key);
    }

    public String getCrashThreadLocalValue() {
        return null;
    }

    public String getNativeProcessInfo(String path) {
        return null;
    }

    public void saveAdditionalAttachmentPaths(String paths) {
        values.put("attachmentPaths", paths);
    }

    public synchronized boolean modifyAttachmentState(int bit) {
        attachmentState |= 1 << bit;
        return true;
    }

    public synchronized boolean modifyProcessingState(int bit, boolean done) {
        return modifyProcessingState(bit, done, true);
    }

    public synchronized boolean modifyProcessingState(int bit, boolean done, boolean ok) {
        if (ok) {
            processingState |= 1 << bit;
        }
        return ok;
    }

    public boolean recordProcessingState(String path, int bit) {
        return modifyProcessingState(bit, true);
    }

    public void setNativeAppChannel(String v) { putKeyValueToNative("appChannel", v); }
    public void setNativeAppPackage(String v) { putKeyValueToNative("appPackage", v); }
    public void setNativeAppVersion(String v) { putKeyValueToNative("appVersion", v); }
    public void setNativeDeviceId(String v) { putKeyValueToNative("deviceId", v); }
    public void setNativeDeviceModel(String v) { putKeyValueToNative("deviceModel", v); }
    public void setNativeUserId(String v) { putKeyValueToNative("userId", v); }
    public void setAppVersionLabel(String v) { putKeyValueToNative("appVersionLabel", v); }
    public void setCaseLabel(String v) { putKeyValueToNative("caseLabel", v); }
    public void setTestLabel(String v) { putKeyValueToNative("testLabel", v); }
    public void setStage(String v) { putKeyValueToNative("stage", v); }
    public void setAppHotPatchNum(String v) { putKeyValueToNative("hotPatchNum", v); }
    public void setSupportLoadBias(boolean v) { putKeyValueToNative("supportLoadBias", String.valueOf(v)); }

    public boolean setNativeEnableSubProcess(boolean enable) {
        return false;
    }

    @Override
    public synchronized boolean appendLogToNative(String level, String tag, String message) {
        log.append(level).append(' ').append(tag).append(' ').append(message).append('\n');
        return true;
    }

    @Override
    public synchronized String getLogFromNative() {
        return log.toString();
    }

    @Override
    public void setNativeIsAppForeground(boolean foreground) {
        putKeyValueToNative("foreground", String.valueOf(foreground));
    }
}
