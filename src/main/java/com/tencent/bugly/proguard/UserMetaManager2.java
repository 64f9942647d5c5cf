/*
 * Holds process-wide static state for the monitoring SDK: one shared UserMeta filled in by
 * setters, a start-time pair, a sync interval, and foreground and paused flags. Most setters
 * reject empty or unchanged input, log the new value and return whether the meta actually changed.
 * applyUserMeta hands the shared UserMeta and the monitor-thread looper to the ConfigRegistry
 * singleton. applyUserMetaWithCallback does the same before registering a config source. canReport
 * combines a main-process check with the paused flag. Only the two start-time fields are volatile;
 * the others are plain static fields.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.rmonitor.base.config.ConfigRegistry;
import com.tencent.rmonitor.base.config.source.ConfigSource;
import com.tencent.rmonitor.common.logger.Logger;

public class UserMetaManager2 {

    /**
     * A single instance is shared by every caller, and getUserMeta returns this same object rather
     * than a snapshot.
     */
    public static final UserMeta userMeta = new UserMeta();

    public static final String ENCODED_TAG_B = "";

    public static boolean foreground;
    public static final String ENCODED_TAG_A = "";
    public static final String ENCODED_TAG_C = "";
    public static final String ENCODED_TAG_D = "";
    public static final String ENCODED_TAG_E = "";
    public static boolean paused = false;
    public static volatile long startTimeMillis = 0;
    public static volatile long startElapsedRealtime = 0;
    /**
     * The default is 1,800,000 ms, which is 30 minutes; setSyncInterval ignores zero and negative
     * values and keeps the previous interval.
     */
    public static long syncInterval = 1800000;

    public static long getStartTime() {
        // The start time is recorded lazily here, so callers get a real timestamp even if
        // initStartTime was never called before.
        initStartTime();
        return startTimeMillis;
    }

    public static void setSyncInterval(long interval) {
        if (interval <= 0) {
            return;
        }
        syncInterval = interval;
        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + interval);
    }

    public static void applyUserMetaWithCallback(String reason, ConfigSource configSource) {
        applyUserMeta(reason);
        ConfigRegistry.Companion.getInstance().registerConfigSource(configSource);
    }

    public static void setPaused(boolean isPaused) {
        paused = isPaused;
        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + isPaused);
    }

    /** Milliseconds since the start was recorded, never negative. */
    public static long getElapsedSinceStart() {
        long elapsed = 0;
        // Until initStartTime runs, startElapsedRealtime is 0 and the method returns 0 instead of
        // the full time since boot.
        if (startElapsedRealtime != 0) {
            elapsed = SystemClock.elapsedRealtime() - startElapsedRealtime;
        }
        return elapsed < 0 ? 0 : elapsed;
    }

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }

    public static boolean setAppId(String appId) {
        // Null or empty ids are rejected and leave appId untouched; unlike setUniqueId, passing
        // the current value again still returns true.
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        userMeta.appId = appId;
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), ValueEncoder.concat(StringDecoder._se_v1("").intern(), appId));
        return true;
    }

    public static long getSyncInterval() {
        return syncInterval;
    }

    public static boolean setAppKey(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return false;
        }
        userMeta.appKey = appKey;
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), ValueEncoder.concat(StringDecoder._se_v1("").intern(), appKey));
        return true;
    }

    public static SharedPreferences getPreferences() {
        Context context = SdkInfoRecorder.getContext();
        // With no recorded Context this returns null, so callers must handle a null result.
        if (context == null) {
            return null;
        }
        return SharedPrefsManager.getInstance().getSharedPreferences(context, StringDecoder._se_v1("").intern(), true);
    }

    public static boolean applyVersionMode(String mode) {
        String[] modes = {
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern()
        };
        boolean matched = false;
        int i = 0;
        // The loop stops at the first exact match; the bound 4 equals the length of modes. Without
        // a match, userMeta is left unchanged but the mode is still logged.
        while (true) {
            if (i >= 4) {
                break;
            } else if (TextUtils.equals(modes[i], mode)) {
                userMeta.setAppVersionMode(mode);
                matched = true;
                break;
            } else {
                i++;
            }
        }
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), ValueEncoder.concat(StringDecoder._se_v1("").intern(), mode));
        return matched;
    }

    public static UserMeta getUserMeta() {
        return userMeta;
    }

    public static boolean setUniqueId(String uniqueId) {
        // A repeat of the value returned by getUserSetUniqueID returns false without updating or
        // logging.
        if (!TextUtils.isEmpty(uniqueId) && !TextUtils.equals(uniqueId, userMeta.getUserSetUniqueID())) {
            userMeta.setUniqueID(uniqueId);
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), ValueEncoder.concat(StringDecoder._se_v1("").intern(), uniqueId));
            return true;
        }
        return false;
    }

    public static boolean canReport() {
        // Reporting is allowed only from the main process and only while not paused; the process
        // check runs first.
        if (!ProcessUtil.isMainProcess(SdkInfoRecorder.getContext())) {
            return false;
        }
        return !paused;
    }

    public static boolean setModel(String model) {
        if (!TextUtils.isEmpty(model) && !TextUtils.equals(model, userMeta.getModel())) {
            userMeta.setModel(model);
            // A changed model is also forwarded to InfoProviderImpl so that both keep the same
            // value.
            InfoProviderImpl.getInstance().updateModel(model);
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), ValueEncoder.concat(StringDecoder._se_v1("").intern(), model));
            return true;
        }
        return false;
    }

    public static void setAppVersion(String appVersion) {
        // null is stored as an empty string, but the log receives the original argument.
        userMeta.appVersion = appVersion == null ? "" : appVersion;
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), ValueEncoder.concat(StringDecoder._se_v1("").intern(), appVersion));
    }

    public static boolean getForeground() {
        return foreground;
    }

    public static void applyUserMeta(String reason) {
        UserMeta meta = userMeta;
        ConfigRegistry registry = ConfigRegistry.Companion.getInstance();
        // Each call hands the same shared meta and looper to the registry again, so it can be
        // repeated after the meta is updated.
        registry.setUserMeta(meta);
        registry.setLooper(ThreadManager.getMonitorThreadLooper());
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + reason + StringDecoder._se_v1("").intern() + meta);
    }

    public static void initStartTime() {
        // Only the first call records a time; later calls leave both values unchanged. The
        // wall-clock and elapsed-realtime values are captured together, so getStartTime and
        // getElapsedSinceStart refer to the same moment.
        if (startTimeMillis == 0) {
            startTimeMillis = System.currentTimeMillis();
            startElapsedRealtime = SystemClock.elapsedRealtime();
            Logger.INSTANCE.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }

    public static boolean setUin(String uin) {
        // null is turned into an empty string before the comparison, so clearing a uin that is
        // already empty returns false.
        if (uin == null) {
            uin = "";
        }
        if (TextUtils.equals(uin, userMeta.uin)) {
            return false;
        }
        userMeta.uin = uin;
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + uin);
        return true;
    }
}
