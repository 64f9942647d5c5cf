/*
 * Decides whether a module may report, using a mode, an expiry time and a latest version that
 * arrive in remote config and are persisted in SharedPreferences. handleRemoteConfig screens the
 * JSON and hands it to updateConfig on the shared instance. updateConfig saves changed values and
 * can trigger a config refresh when a newer version is announced. isAllowed answers true while the
 * app is in the foreground. Otherwise it asks isAllowedNow, which lazily loads the saved values,
 * applies the expiry and then checkMode's list filtering.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ReportSwitchConfig {

    /**
     * Created on the first getInstance call.
     */
    public static ReportSwitchConfig instance;

    /**
     * Zero means no expiry in isAllowedNow.
     */
    public long expireTime;

    /**
     * Becomes true only when preferences were available to read, so loading is retried on later
     * calls until then.
     */
    public boolean loaded;

    /**
     * Time on the elapsedRealtime clock of the last version check; zero means none yet, which
     * skips the throttle.
     */
    public long lastCheckTime;

    /**
     * Version announced by remote config; zero disables refresh checks.
     */
    public long latestVersion;

    /**
     * Version last read from preferences by loadStoredVersion and compared against latestVersion.
     */
    public long storedVersion;


    public final ArrayList<String> baseList;

    /**
     * Holds baseList's entries plus one more, so a module filtered in the base-list modes is also
     * filtered in the extended-list mode.
     */
    public final ArrayList<String> extendedList;

    public static final String emptyStringOne = "";
    public static final String emptyStringTwo = "";
    public static final String emptyStringThree = "";
    public static final String emptyStringFour = "";

    /**
     * Default mode. checkMode denies everything in it, and a missing mode in stored or remote
     * config also yields it.
     */
    public static final int statusNone = 0;

    public static final int modeAllowAll = 100011;

    public static final int modeFilteredByBaseListAlt = 100040;

    public static final int modeFilteredByBaseList = 100030;

    public static final int modeFilteredByExtendedList = 100020;

    /**
     * Any value other than the mode constants is treated by checkMode as a denial.
     */
    public int mode;

    /**
     * Minimum gap between version checks in shouldRefreshVersion, measured on elapsedRealtime.
     */
    public static final long throttleIntervalMillis = 60000L;

    public ReportSwitchConfig() {
        mode = statusNone;
        expireTime = 0L;
        latestVersion = 0L;
        loaded = false;
        lastCheckTime = 0L;
        storedVersion = 0L;
        baseList = new ArrayList<>(3);

        baseList.add(StringDecoder._se_v1("").intern());
        baseList.add(StringDecoder._se_v1("").intern());

        extendedList = new ArrayList<>(4);
        // Copying baseList first keeps extendedList a superset of it.
        extendedList.addAll(baseList);
        extendedList.add(StringDecoder._se_v1("").intern());
    }

    public static boolean isAllowed(String moduleName, String category) {
        String categorySeparator = StringDecoder._se_v1("").intern();
        String logPrefix = StringDecoder._se_v1("").intern();
        String logTag = StringDecoder._se_v1("").intern();
        // Being in the foreground bypasses mode and expiry entirely; the bypass is logged as a
        // warning.
        if (UserMetaManager2.getForeground()) {
            Logger.INSTANCE.w(logTag, String.format(StringDecoder._se_v1("").intern(), moduleName, category));
            return true;
        }

        String resultSeparator = StringDecoder._se_v1("").intern();
        boolean allowed = false;
        try {
            // Any exception from loading or checking is logged and leaves allowed false, so a
            // failure denies.
            allowed = ReportSwitchConfig.getInstance().isAllowedNow(moduleName, category);
            if (allowed) {
                Logger.INSTANCE.i(logTag,
                        logPrefix + moduleName + categorySeparator + category + resultSeparator + allowed);
            } else {
                if (Logger.verbos) {
                    Logger.INSTANCE.v(logTag,
                            logPrefix + moduleName + categorySeparator + category + resultSeparator + allowed);
                }
            }
        } catch (Throwable t) {
            Logger.INSTANCE.e(logTag,
                    logPrefix + moduleName + categorySeparator + category
                            + StringDecoder._se_v1("").intern() + t.getMessage());
        }
        return allowed;
    }

    public static void handleRemoteConfig(String moduleName, String category, JSONObject moduleConfig) {
        String valueSeparator = StringDecoder._se_v1("").intern();
        String categorySeparator = StringDecoder._se_v1("").intern();
        String logPrefix = StringDecoder._se_v1("").intern();
        String logTag = StringDecoder._se_v1("").intern();
        // Gives up when either name is empty, the JSON is null, or it carries none of the three
        // expected keys; any one of them is enough to proceed.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(category)
                || moduleConfig == null
                || !(moduleConfig.has(StringDecoder._se_v1("").intern())
                || moduleConfig.has(StringDecoder._se_v1("").intern())
                || moduleConfig.has(StringDecoder._se_v1("").intern()))) {
            if (Logger.verbos) {
                Logger.INSTANCE.v(logTag,
                        logPrefix + moduleName + categorySeparator + category + valueSeparator + moduleConfig);
            }
            return;
        }
        try {
            // Errors while applying the config are logged, not thrown, so the caller's config
            // handling continues.
            getInstance().updateConfig(moduleConfig);
        } catch (Throwable e) {
            Logger.INSTANCE.e(logTag,
                    logPrefix + moduleName + categorySeparator + category + valueSeparator + e.getMessage());
        }
    }

    public static ReportSwitchConfig getInstance() {
        if (instance == null) {
            instance = new ReportSwitchConfig();
        }
        return instance;
    }

    public final long loadStoredVersion() {
        SharedPreferences prefs = PrefsProvider.getPreferences();
        if (prefs != null) {
            // Falls back to zero when no version has been saved.
            storedVersion = prefs.getLong(StringDecoder._se_v1("").intern(), 0L);
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + storedVersion);
        }
        // Without preferences, the cached value is returned unchanged.
        return storedVersion;
    }

    public void updateConfig(JSONObject obj) {
        // Loading first makes the comparison below run against persisted values, so an unchanged
        // config isn't rewritten after a restart.
        if (!loaded) {
            loadFromPrefs();
        }

        // optInt and optLong yield zero for missing keys: an absent mode becomes statusNone, an
        // absent expiry means no expiry, and an absent version disables refresh.
        int modeVal = obj.optInt(StringDecoder._se_v1("").intern());
        long expireTimeVal = obj.optLong(StringDecoder._se_v1("").intern());
        long latestVersionVal = obj.optLong(StringDecoder._se_v1("").intern());
        String logTag = StringDecoder._se_v1("").intern();

        // Writes only when at least one of the three values differs.
        if (mode != modeVal || expireTime != expireTimeVal || latestVersion != latestVersionVal) {
            Logger.INSTANCE.d(logTag,
                    StringDecoder._se_v1("").intern() + obj);
            mode = modeVal;
            expireTime = expireTimeVal;
            latestVersion = latestVersionVal;
            saveToPrefs();
        }

        // Runs even when nothing changed, so a repeated config can still trigger a refresh once
        // the throttle window has passed.
        if (shouldRefreshVersion()) {
            com.tencent.rmonitor.base.config.ConfigRegistry.getInstance().refresh();
        }

        if (modeVal != statusNone) {
            Logger.INSTANCE.d(logTag,
                    StringDecoder._se_v1("").intern() + expireTime + StringDecoder._se_v1("").intern());
        }
    }

    // Filtering modes block the modules named in their list; unknown modes allow nothing.
    public final boolean checkMode(String moduleName, String category) {
        if (mode == statusNone) {
            return false;
        }
        if (mode == modeAllowAll) {
            return true;
        }

        boolean inList;
        if (mode == modeFilteredByBaseListAlt || mode == modeFilteredByBaseList) {
            inList = baseList.contains(moduleName);
        } else if (mode == modeFilteredByExtendedList) {
            inList = extendedList.contains(moduleName);
        } else {
            return false;
        }

        // Example: under modeFilteredByExtendedList, a module found only in extendedList gives
        // inList true and is denied. Under modeFilteredByBaseList the same module is absent from
        // baseList and is allowed. category is not consulted.
        return !inList;
    }

    public boolean isAllowedNow(String moduleName, String category) {
        // One fixed module and category pair is denied before any stored state is read.
        if (StringDecoder._se_v1("").intern().equals(category)
                && StringDecoder._se_v1("").intern().equals(moduleName)) {
            return false;
        }
        if (!loaded) {
            loadFromPrefs();
        }
        // expireTime is stored in epoch seconds
        long now = System.currentTimeMillis() / 1000L;
        // Example: with expireTime 1000, now 1000 is still allowed and now 1001 is denied.
        if (expireTime != 0 && now > expireTime) {
            return false;
        }
        return checkMode(moduleName, category);
    }

    public final void loadFromPrefs() {
        SharedPreferences prefs = PrefsProvider.getPreferences();
        if (prefs != null) {
            // Each missing key falls back to zero, matching the constructor's defaults.
            mode = prefs.getInt(StringDecoder._se_v1("").intern(), 0);
            expireTime = prefs.getLong(StringDecoder._se_v1("").intern(), 0L);
            latestVersion = prefs.getLong(StringDecoder._se_v1("").intern(), 0L);
            loaded = true;
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + mode
                            + StringDecoder._se_v1("").intern() + expireTime
                            + StringDecoder._se_v1("").intern() + latestVersion);
        }
    }

    public final void saveToPrefs() {
        SharedPreferences.Editor editor = PrefsProvider.getEditor();
        if (editor != null) {
            editor.putInt(StringDecoder._se_v1("").intern(), mode);
            editor.putLong(StringDecoder._se_v1("").intern(), expireTime);
            editor.putLong(StringDecoder._se_v1("").intern(), latestVersion);
            // apply writes asynchronously; the fields already hold the new values, so reads in
            // this process don't wait for the disk.
            editor.apply();
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + mode
                            + StringDecoder._se_v1("").intern() + expireTime
                            + StringDecoder._se_v1("").intern() + latestVersion);
        }
    }

    public final boolean shouldRefreshVersion() {
        if (latestVersion == 0L) {
            return false;
        }
        // Compares against the cached storedVersion without touching preferences, so a version
        // already known to match costs nothing.
        if (latestVersion == storedVersion) {
            return false;
        }
        long now  = SystemClock.elapsedRealtime();
        // Example: with lastCheckTime 10000 and now 40000, the gap of 30000 is under 60000, so it
        // returns false. At now 75000 the check proceeds.
        if (lastCheckTime != 0L && Math.abs(now - lastCheckTime) < throttleIntervalMillis) {
            return false;
        }
        // Recorded before the comparison, so a false result also starts a new one-minute window.
        lastCheckTime = now;
        // Reread from preferences each time the throttle passes rather than relying on the cached
        // field.
        storedVersion = loadStoredVersion();
        // Example: latestVersion 5 against a stored 3 returns true; a stored 7 returns false, so
        // an older announcement never triggers a refresh.
        return latestVersion > storedVersion;
    }
}
