/*
 * Holds app, process and device metadata for crash reporting as a lazily created singleton.
 * getInstance builds it once from a Context. The constructor reads package info and manifest
 * meta-data, opens two SharedPreferences stores, then replays cached and queued key/value pairs.
 * Static putValue queues pairs in pendingEntries until the instance exists; after that they go
 * through putPreference into preferenceCache and cachePrefs. Writes to customData, sessionExtras,
 * preferenceCache and sharedEntries take separate lock objects, while plugin maps and several
 * strings use the instance monitor. Many getters fill a field on their first call from system
 * helpers and reuse it afterwards.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.common.info.PlugInBean;
import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 包含用户信息的类（包括设备ID等）
 */
public class UserMetaData {

    /**
     * values put before the instance exists
     */
    public static final Map<String, String> pendingEntries = new HashMap<String, String>();

    public static final int BUILD_NUMBER = 556;

    public static final String DEFAULT_KEY = "";

    public static final String DEFAULT_TAG = "";

    public static final String DEFAULT_NAME = "";

    /**
     * Assigned only inside getInstance under the class monitor; putValue and peekInstance read it
     * under the same monitor. A null read therefore means no instance has finished construction
     * yet.
     */
    public static UserMetaData instance = null;

    public static boolean debugEnabled = CrashReportConfig.ENABLED_DEFAULT;

    /**
     * Evaluated once, when the class is initialized, from SessionIdHelper.getSessionId.
     */
    public static String defaultTag = SessionIdHelper.getSessionId();

    /**
     * context
     */
    public final Context context;

    public static String emptyValue = 
        StringDecoder._se_v1("").intern();

    public boolean enabled = true;

    public final String placeholder =  StringDecoder._se_v1("").intern();

    public String sessionKey = StringDecoder._se_v1("").intern();

    public final String unsetValue;

    /**
     * legacy unset value
     */
    @Deprecated
    public final String legacyUnsetValue;

    public String sessionId = StringDecoder._se_v1("").intern();

    public String processName = StringDecoder._se_v1("").intern();

    public String appSignature = "";

    public long uptime = 0;
    /**
     * -1 marks these sizes as not yet read. Their getters reload any value <= 0, so a helper that
     * returns 0 is asked again on every call.
     */
    public long availableMemory = -1;
    public long totalMemory = -1;
    public long totalStorage = -1;

    public String carrierInfo = null;
    public String nativeProperties = null;

    public String customTag = null;
    public String fallbackTag = null;
    public Map<String, PlugInBean> plugins = null;
    public boolean debugFlag = false;
    public String buildId = null;
    public String versionName = null;
    public String processInfo = null;
    public String defaultChannel = null;
    public String appChannel = "";
    /**
     * null means not yet computed; getCachedFlag fills it on first access, and setCachedFlag(null)
     * forces a recompute.
     */
    public Boolean cachedFlag = null;
    public int launchCount = 0;
    public String lastSession = "";
    public String osVersion = null;
    public String reserved = null;
    public String reservedInfo = null;

    public Map<String, PlugInBean> primaryPlugins = null;
    public Map<String, PlugInBean> extraPlugins = null;

    public List<String> abiList = null;

    /**
     * Starts at -1 and is read and written only under sdkStatusLock through getSdkStatus and
     * setSdkStatus.
     */
    public int sdkStatus = -1;

    public int appState = -1;

    /**
     * current foreground status of user application
     */
    public boolean appForeground = false;

    public final Map<String, String> customData = new HashMap<String, String>();
    public final Map<String, String> preferenceCache = new HashMap<String, String>();
    public final Map<String, String> sessionExtras = new HashMap<String, String>();
    /**
     * Field initializers run in textual order, so this copies processName's value at construction
     * and does not follow later setProcessName calls.
     */
    public String initialValue = processName;

    public long startTimeMillis = 0;
    public long lastTimeMillis = 0;
    public long maxTimeMillis = 0;
    public long elapsedMillis = 0;
    public boolean clientFlag = false;

    /**
     * Stays null until getUuid or generateUuid runs; both access it under uuidLock.
     */
    public String uuid;

    public String deviceId;
    public String secondaryId;

    public String deviceName;

    public String hostName;

    public String qualifier;

    public String sessionToken;

    public boolean pendingReport = false;

    public String packageVersion = null;
    public String packageVersionCode = null;

    public String channelTag = "";

    public boolean initialized = false;

    /**
     * first launch status
     */
    public boolean firstLaunch = false;

    /**
     * Filled by putSharedEntry and collectPreferences under sharedLock; nothing in this class
     * removes entries, so it only grows.
     */
    public HashMap<String, String> sharedEntries = new HashMap<String, String>();

    public boolean ready = false;

    /**
     * When non-null, setAppForeground forwards each foreground change to it.
     */
    public NativeHandler nativeHandler = null;
    public NativeCrashHandler nativeCrashHandler = null;
    public String applicationName = null;
    public String sdkVersion = null;
    public boolean isOverseas = false;

    public boolean foregroundEnabled = true;

    public boolean backgroundEnabled = true;

    public boolean sendEnabled = false;

    /**
     * isReady requires this flag and ready to both be true.
     */
    public boolean active = true;

    /**
     * used to lock uuid
     */
    public final Object uuidLock = new Object();

    /**
     * used to lock shared variable
     */
    public final Object sharedLock = new Object();

    /**
     * Each monitor guards one piece of state: customDataLock for customData, logLock for
     * sessionExtras, sdkStatusLock for sdkStatus, sessionIdLock for sessionId and preferenceLock
     * for preferenceCache. Because the monitors are separate, work on one map does not block the
     * others.
     */
    public final Object customDataLock = new Object();
    public final Object logLock = new Object();
    public final Object sdkStatusLock = new Object();
    public final Object sessionIdLock = new Object();
    public final Object preferenceLock = new Object();

    public final long createdAt;
    public final String systemInfo;
    public final byte formatVersion;
    /**
     * getLaunchCount reads from this store, and getSessionToken uses it as a migration source and
     * target.
     */
    public final SharedPreferences userPrefs;
    /**
     * Persists preference entries written with cache=true; flushPendingValues replays its contents
     * when the instance is built.
     */
    public final SharedPreferences cachePrefs;
    public final String processPid;

    /**
     * Parsed from manifest meta-data in loadMetadata; stays 0 when that key is missing or empty.
     */
    public int pluginVersion;

    /**
     * 初始化用户信息
     */
    public UserMetaData(Context context) {
        unsetValue = "";
        legacyUnsetValue = "";
        // Taken from UserMetaManager2's start time, not from the current clock.
        createdAt = UserMetaManager2.getStartTime();
        // Later methods such as getDeviceName, getCarrierInfo and collectPreferences use this
        // stored context. The constructor itself keeps using the parameter.
        this.context = ReportUtils.getAppContext(context);
        formatVersion = 1;

        // This runs before loadMetadata, so a version name found in the manifest meta-data
        // overwrites versionName. packageVersion keeps the PackageInfo value.
        loadPackageInfo(context);

        hostName = AppInfoHelper.getPackageName(context);
        processPid = AppInfoHelper.readFileContent(android.os.Process.myPid());
        processInfo = AppInfoHelper.getAppName(context);
        
        // Joins two fixed strings with the OS version and the SDK level, once per instance.
        systemInfo = StringDecoder._se_v1("").intern()
                 + SystemInfoUtil.getOsVersion() + 
                StringDecoder._se_v1("").intern()
                 + SystemInfoUtil.getSdkInt();

        loadMetadata(context);

        try {
            // True when a particular database file does not exist yet. Any failure leaves it false
            // and prints the stack trace only when CrashInitializer.debugEnabled is set.
            firstLaunch = 
                !context.getDatabasePath(StringDecoder._se_v1("").intern()).exists();
            if (firstLaunch) {
                LogHelper.debug(StringDecoder._se_v1("").intern());
            }
        } catch (Throwable e) {
            if (!CrashInitializer.debugEnabled) {
            } else {
                e.printStackTrace();
            }
        }

        // Both stores must be assigned before flushPendingValues, which reads cachePrefs and
        // writes back through putPreference.
        userPrefs = ReportUtils.getSharedPrefs(StringDecoder._se_v1("").intern(),
                context);
        cachePrefs = ReportUtils.getSharedPrefs(StringDecoder._se_v1("").intern(), context);

        fallbackTag = DeviceUtil.getCpuAbi(context);

        // Runs last, after metadata and stores are ready. Pairs queued by putValue before this
        // point are applied and persisted here.
        flushPendingValues();

        LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    /**
     * Whichever Context reaches this first builds the instance; later calls return it and ignore
     * their argument.
     */
    public static synchronized UserMetaData getInstance(Context context) {
        if (instance == null) {
            instance = new UserMetaData(context);
        }
        return instance;
    }

    /**
     * Save or update a custom key/value; until the instance exists it is kept in
     * {@link #pendingEntries}.
     */
    public static void putValue(String key, String value) {
        boolean ready;
        // Readiness is sampled under the class monitor. With no instance yet, the pair is queued
        // and later replayed by the constructor with cache=true. Otherwise it goes straight to
        // putPreference and is persisted.
        synchronized (UserMetaData.class) {
            ready = instance != null;
        }
        if (!ready) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
            pendingEntries.put(key,value);
            return;
        }
        LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
        peekInstance().putPreference(key, value, true);
    }

    public static synchronized UserMetaData peekInstance() {
        return instance;
    }

    public int getAppState() {
        return appState;
    }

    public String getUuid() {
        synchronized (uuidLock) {
            // generateUuid re-enters uuidLock, which Java monitors allow, so the check and the
            // creation happen atomically. Every caller sees the same UUID until generateUuid is
            // called again.
            if (uuid == null) {
                generateUuid();
            }
            return uuid;
        }
    }

    public long getTotalMemory() {
        // Any value <= 0, including the initial -1, triggers a fresh read from SystemInfoUtil; a
        // positive result is kept for later calls.
        if (totalMemory <= 0) {
            totalMemory = SystemInfoUtil.readFileEntrySize();
        }
        return totalMemory;
    }

    public long getAvailableMemory() {
        if (availableMemory <= 0) {
            availableMemory = SystemInfoUtil.getDataTotalSize();
        }
        return availableMemory;
    }

    public long getTotalStorage() {
        if (totalStorage <= 0) {
            totalStorage = SystemInfoUtil.getExternalTotalSize();
        }
        return totalStorage;
    }

    public String getSessionId() {
        synchronized (sessionIdLock) {
            return sessionId;
        }
    }

    public int getCustomDataCount() {

        synchronized (customDataLock) {
            return customData.size();
        }

    }

    public int getSdkStatus() {
        synchronized (sdkStatusLock) {
            return sdkStatus;
        }
    }

    @Deprecated
    public boolean isLegacyMode() {
        // Logs and always returns false.
        LogHelper.info(StringDecoder._se_v1("").intern(), new Object[0]);
        return false;
    }

    public void loadNativeProperties() {
        try {
            // Fetched from the native handler only while empty. Failures are swallowed, and the
            // stack trace is printed only when LogHelper.warn reports it did not log.
            if (TextUtils.isEmpty(nativeProperties)) {
                final NativeCrashHandler nativeCrashHandler = NativeCrashHandler.getInstance();
                nativeProperties = nativeCrashHandler
                        .getProperties(StringDecoder._se_v1("").intern());
            }
        } catch (Throwable e) {
            if (!LogHelper.warn(ExceptionFormatter.formatThrowable(StringDecoder._se_v1("").intern(), e))) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAppForeground() {
        // Logs the current value on every call before returning it.
        LogHelper.debug(StringDecoder._se_v1("").intern(), appForeground);
        return appForeground;
    }

    public boolean isBackgroundEnabled() {
        return backgroundEnabled;
    }

    public boolean isForegroundEnabled() {
        return foregroundEnabled;
    }

    public boolean isSendEnabled() {
        return sendEnabled;
    }

    public boolean isRooted() {
        return AppInfoHelper.isLowMemory(context);
    }

    public boolean isReady() {
        // setActive(false) turns readiness off without touching ready.
        return ready && active;
    }

    public String collectPreferences() {
        try {
            // Copies every entry of a private preferences file into sharedEntries as strings. An
            // entry whose conversion throws, such as a null value, is logged and skipped. The
            // outer catch covers failures opening the file.
            Map<String, ?> appBasePreferences = context.getSharedPreferences(StringDecoder._se_v1("")
                    .intern(), Context.MODE_PRIVATE).getAll();

            if (!appBasePreferences.isEmpty()) {
                synchronized (sharedLock) {
                    for (Map.Entry<String, ?> entry : appBasePreferences.entrySet()) {
                        try {
                            sharedEntries.put(entry.getKey(), entry.getValue().toString());
                        } catch (Throwable e) {
                            LogHelper.warnThrowable(e);
                        }
                    }
                }
            }
        } catch (Throwable localThrowable) {
            LogHelper.warnThrowable(localThrowable);
        }

        // The string is built from all of sharedEntries, including pairs added earlier by
        // putSharedEntry, not only from this file. Each pair is wrapped in three fixed separators.
        // The result is also stored as a session extra; null is returned when nothing was
        // collected.
        if (!sharedEntries.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : sharedEntries.entrySet()) {
                sb.append(StringDecoder._se_v1("").intern());
                sb.append(entry.getKey());
                sb.append(StringDecoder._se_v1("").intern());
                sb.append(entry.getValue());
                sb.append(StringDecoder._se_v1("").intern());
            }
            LogHelper.debug(StringDecoder._se_v1("").intern(), sb.toString());
            final String preferenceString = sb.toString();
            putSessionExtra(StringDecoder._se_v1("").intern(), preferenceString);
            return sb.toString();
        } else {
            LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
        }

        return null;
    }

    /**
     * Generate &amp; set a new random {@link #uuid}.
     */
    public void generateUuid() {
        // Replaces any previous uuid, so later getUuid calls return the new value.
        synchronized (uuidLock) {
            uuid = UUID.randomUUID().toString();
        }
    }

    public final void flushPendingValues() {
        try {
            // cachePrefs entries are replayed with cache=false because they are already on disk.
            // Pending entries follow with cache=true so they get persisted. Since pending pairs
            // are applied second, they win over a cached value for the same key.
            Map<String, ?> appBasePreferences = cachePrefs.getAll();

            if (!appBasePreferences.isEmpty()) {
                for (Map.Entry<String, ?> entry : appBasePreferences.entrySet()) {
                    LogHelper.debug(StringDecoder._se_v1("").intern(), 
                        entry.getKey(), entry.getValue());
                    putPreference(entry.getKey(), entry.getValue().toString(), false);
                }
            }

            for (Map.Entry<String, String> entry : pendingEntries.entrySet()) {
                LogHelper.debug(StringDecoder._se_v1("").intern(), 
                    entry.getKey(), entry.getValue());
                putPreference(entry.getKey(), entry.getValue(), true);
            }

            // If a put throws, the catch skips this clear, and the entries not yet applied stay
            // queued.
            pendingEntries.clear();
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
    }

    public String getCustomValue(String key) {

        // A blank key is logged and answered with null, the same result as a missing key.
        if (ReportUtils.isBlank(key)) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), ValueEncoder.concat(
                    "", key));
            return null;
        }

        synchronized (customDataLock) {
            return customData.get(key);
        }

    }

    /** 预先读取设备信息，之后崩溃时不再现读 */
    public void refreshInfo() {
        // Each getter stores its result in a field on first use. Calling them here fills
        // deviceName, osVersion and buildId, and the returned values are discarded.
        getDeviceName();
        getOsVersion();
        getBuildId();
    }

    /** 清空用户自定义数据与会话附加值 */
    public void reset() {
        // The two clears take their own locks one after the other, so they are not atomic
        // together. preferenceCache and sharedEntries are left untouched.
        clearCustomData();
        synchronized (logLock) {
            sessionExtras.clear();
        }
    }

    public void clearCustomData() {
        synchronized (customDataLock) {
            customData.clear();
        }
    }

    public void setAppState(int appState) {
        // No lock is taken here; the change is logged only when the state actually differs.
        if (this.appState != appState) {
            int old = this.appState;
            this.appState = appState;
            LogHelper.info(StringDecoder._se_v1("").intern(), 
                old, this.appState);
        }
    }

    public void setCachedFlag(Boolean flag) {
        cachedFlag = flag;
    }

    public void putPreference(String key, String value, boolean cache) {
        if (ReportUtils.isBlank(key)) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), key);
            return;
        }

        LogHelper.debug(StringDecoder._se_v1("").intern(), 
            key, value, cache);
        synchronized (preferenceLock) {
            // An empty or null value deletes the key from both memory and cachePrefs, whatever the
            // cache flag says. A non-empty value always updates memory but reaches disk only when
            // cache is true. Example: putPreference(k, "", false) still removes k from disk.
            if (TextUtils.isEmpty(value)) {
                preferenceCache.remove(key);
                cachePrefs.edit().remove(key).apply();
            } else {
                preferenceCache.put(key, value);
                if (cache) {
                    cachePrefs.edit().putString(key, value).apply();
                }
            }
        }

    }

    public synchronized void setExtraPlugins(Map<String, PlugInBean> extraPlugins) {
        // The caller's map is kept by reference, so later changes the caller makes to it show up
        // in getAllPlugins.
        this.extraPlugins = extraPlugins;
    }

    /**
     * @param appForeground is app foreground
     */
    public void setAppForeground(boolean appForeground) {
        LogHelper.debug(StringDecoder._se_v1("").intern(), 
            appForeground);
        // The Java-side field is updated first, then the native handler is told if one is
        // attached.
        this.appForeground = appForeground;
        if (nativeHandler != null) {
            nativeHandler.setNativeIsAppForeground(appForeground);
        }
    }

    public void setEnabledFlags(boolean appForegroundEnabled, boolean appbackgroundEnabled) {
        foregroundEnabled = appForegroundEnabled;
        backgroundEnabled = appbackgroundEnabled;
    }

    public synchronized boolean addPlugin(String key, String value, String epName) {

        // Any null argument rejects the call with false. A duplicate key replaces the earlier
        // PlugInBean.
        if (key == null || value == null || epName == null) {
            return false;
        }
        if (plugins == null) {
            plugins = new HashMap<String, PlugInBean>();
        }
        plugins.put(key, new PlugInBean(key, value, epName));
        LogHelper.info(StringDecoder._se_v1("").intern(), 
                key, value, epName);
        return true;
    }

    public Set<String> getCustomDataKeys() {
        synchronized (customDataLock) {
            // Returns the live key view of customData, so it reflects puts and removals made after
            // this call.
            return customData.keySet();
        }
    }

    /**
     * update sdk status.
     */
    public void setSdkStatus(int newStatus) {
        synchronized (sdkStatusLock) {
            // The status is logged only when it actually changes.
            if (sdkStatus != newStatus) {
                int oldStatus = sdkStatus;
                sdkStatus = newStatus;
                LogHelper.info(StringDecoder._se_v1("").intern(), oldStatus, sdkStatus);
            }
        }
    }

    public final void loadMetadata(Context context) {

        Map<String, String> metaData = AppInfoHelper.getMetaData(context);
        if (metaData != null) {
            try {
                // Each meta-data key that is present overrides one field. One key also records a
                // session extra, and another goes through setAppChannel2, which forwards to
                // UserMetaManager2. Any exception stops processing of the remaining keys.
                abiList = AppInfoHelper.parseStringList(metaData);
                String value = metaData.get(StringDecoder._se_v1("").intern());
                if (value != null) {
                    defaultChannel = value;
                    putSessionExtra(StringDecoder._se_v1("").intern(), value);
                }

                value = metaData.get(StringDecoder._se_v1("").intern());
                if (value != null) {
                    versionName = value;
                }
                value = metaData.get(StringDecoder._se_v1("").intern());
                if (value != null) {
                    setAppChannel2(value);
                }
                value = metaData.get(StringDecoder._se_v1("").intern());
                if (value != null) {
                    // clientFlag becomes true only when the value equals a fixed string, ignoring
                    // case.
                    clientFlag = value.equalsIgnoreCase(StringDecoder._se_v1("").intern());
                }
                value = metaData.get(StringDecoder._se_v1("").intern());
                if (value != null) {
                    this.channelTag = value;
                }
                value = metaData.get(StringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(value)) {
                    // A non-numeric value throws NumberFormatException, which the catch below
                    // logs, leaving pluginVersion at its previous value.
                    pluginVersion = Integer.parseInt(value);
                }
            } catch (Throwable localThrowable) {
                if (!LogHelper.warnThrowable(localThrowable)) {
                    localThrowable.printStackTrace();
                }
            }
        }
    }

    public synchronized void removePlugin(String key) {
        // Does nothing when the key is null or no plugin map has been created yet.
        if (key == null || plugins == null) {
            return;
        }
        plugins.remove(key);
    }

    public void putSessionExtra(String key, String value) {
        // Blank keys or values are logged and dropped, so writes made through this method never
        // store blank entries.
        if (ReportUtils.isBlank(key) || ReportUtils.isBlank(value)) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), 
                ValueEncoder.concat("", key), ValueEncoder.concat("", value));
            return;
        }

        synchronized (logLock) {
            sessionExtras.put(key, value);
        }
    }

    public synchronized void setPrimaryPlugins(Map<String, PlugInBean> primaryPlugins) {
        this.primaryPlugins = primaryPlugins;
    }

    public void setDebugFlag(boolean debugFlag) {
        this.debugFlag = debugFlag;
    }

    public int getBuildNumber() {

        return SystemInfoUtil.getSdkInt();
    }

    /**
     * Remove a key/value item from custom data.
     *
     * @param key
     * @return value last saved for the key
     */
    public String removeCustomValue(String key) {

        // A blank key returns null, which callers cannot tell apart from a key that had no value.
        if (ReportUtils.isBlank(key)) {
            LogHelper.warn(StringDecoder._se_v1("").intern(),
                    ValueEncoder.concat("", key));
            return null;
        }
        synchronized (customDataLock) {
            return customData.remove(key);
        }

    }

    public final void loadPackageInfo(Context context) {

        PackageInfo packageInfo = AppInfoHelper.getPackageInfo(context);
        if (packageInfo != null) {
            try {
                // The chained assignment sets packageVersion and versionName to the same string;
                // versionCode is stored as decimal text.
                packageVersion = versionName = packageInfo.versionName;
                packageVersionCode = Integer.toString(packageInfo.versionCode);
            } catch (Throwable localThrowable) {
                if (!LogHelper.warnThrowable(localThrowable)) {
                    localThrowable.printStackTrace();
                }
            }
        }
    }

    public void putCustomValue(String key, String value) {

        // Both parts must be non-blank; an existing key is overwritten.
        if (ReportUtils.isBlank(key) || ReportUtils.isBlank(value)) {
            LogHelper.warn(StringDecoder._se_v1("").intern(),
                    ValueEncoder.concat("", key), ValueEncoder.concat("", value));
            return;
        }

        synchronized (customDataLock) {
            customData.put(key, value);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel2(String appChannel) {

        // null is normalized to "" before storing and forwarding. The log line below uses the raw
        // argument, so a null argument prints as "null".
        if (appChannel == null) {
            this.appChannel = "";
        } else {
            this.appChannel = appChannel;
        }
        UserMetaManager2.getUserMeta().setAppChannel(this.appChannel);
        LogHelper.debug(StringDecoder._se_v1("").intern() +  appChannel);
    }

    public void putSharedEntry(String key, String value) {

        // Only nulls are rejected; empty strings are accepted, unlike in putCustomValue.
        if (key == null || value == null) {
            return;
        }
        synchronized (sharedLock) {
            sharedEntries.put(key, value);
        }
    }

    public void setSendEnabled(boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
    }

    public String getPreferredId() {
        // Returns secondaryId when it is non-blank, otherwise defaultChannel, which may be null.
        if (!ReportUtils.isBlank(secondaryId)) {
            return secondaryId;
        }
        return defaultChannel;
    }

    public void setDefaultChannel(String defaultChannel) {
        this.defaultChannel = defaultChannel;
        // putSessionExtra drops blank values, so a null or blank channel updates the field but
        // leaves the earlier session extra in place.
        putSessionExtra(StringDecoder._se_v1("").intern(), defaultChannel);
    }

    public String getDeviceName() {

        // The value is cached once it is non-null; a null result from the helper is retried on the
        // next call.
        if (deviceName == null) {
            deviceName = AppInfoHelper.getConfiguredValue(context);
            LogHelper.info(StringDecoder._se_v1("").intern()
                     + deviceName);
        }
        return deviceName;
    }

    public void setBuildId(String buildId) {

        this.buildId = ValueEncoder.concat("", buildId);
    }

    public Map<String, String> getPreferenceCache() {
        synchronized (preferenceLock) {
            // Returns null instead of an empty map, and a copy otherwise, so callers must handle
            // null and cannot change the cache through the result.
            if (preferenceCache.size() <= 0) {
                return null;
            }
            return new HashMap<String, String>(preferenceCache);
        }
    }

    public void setCustomTag(String tag) {

        // null or empty tags are ignored. A whitespace-only tag is trimmed to "", which getTag
        // then treats as empty and skips in favor of fallbackTag.
        if (!TextUtils.isEmpty(tag)) {
            customTag = tag.trim();
        }
    }

    public Map<String, String> getSessionExtras() {
        synchronized (logLock) {
            if (sessionExtras.size() <= 0) {
                return null;
            }
            return new HashMap<String, String>(sessionExtras);
        }
    }

    public void setNativeProperties(String nativeProperties) {
        this.nativeProperties = nativeProperties;
    }

    public Map<String, String> getCustomData() {
        synchronized (customDataLock) {
            if (customData.size() <= 0) {
                return null;
            }
            return new HashMap<String, String>(customData);
        }
    }

    public void setSessionToken(String token) {
        sessionToken = token;
        // The token is persisted only when non-empty, but it always goes into preferenceCache,
        // even when null, because HashMap accepts null values.
        if (!TextUtils.isEmpty(sessionToken)) {
            ReportUtils.putPrefString(StringDecoder._se_v1("").intern(), token);
        }
        synchronized (preferenceLock) {
            preferenceCache.put(StringDecoder._se_v1("").intern(), token);
        }
    }

    public String getBuildId() {
        // The value is cached once it is non-null; a null from SystemInfoUtil is fetched again
        // next time.
        if (buildId == null) {
            buildId = SystemInfoUtil.getBuildId();
        }
        return buildId;
    }

    public void setDeviceId(String deviceId) {
        // Logs the old and new ids. Only a non-empty id is persisted; an empty one makes
        // getDeviceId fall back to the stored preference.
        LogHelper.info(StringDecoder._se_v1("").intern(), 
            this.deviceId, deviceId);
        this.deviceId = deviceId;
        if (!TextUtils.isEmpty(deviceId)) {
            ReportUtils.putPrefString(StringDecoder._se_v1("").intern(), deviceId);
        }
    }

    @Deprecated
    public String getLegacyValue() {
        return "";
    }

    public synchronized void setProcessName(String processName) {
        this.processName = ValueEncoder.concat("", processName);
    }

    public String getCarrierInfo() {
        if (carrierInfo == null) {
            // Read once and cached when the result is non-null.
            carrierInfo = SystemInfoUtil.getDevicePropertyValue(context, true);
        }
        return carrierInfo;
    }

    public synchronized void setAppSignature(String appSignature) {
        this.appSignature = ValueEncoder.concat(
                "", appSignature);
    }

    public String getNativeProperties() {
        // When no properties are cached, a fixed default string is returned instead of null or
        // empty.
        if (!TextUtils.isEmpty(nativeProperties)) {
            return nativeProperties;
        }
        return StringDecoder._se_v1("").intern();
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getSessionToken() {

        // With no token in memory, PreferenceMigrator derives one from the SharedPrefsManager
        // store and userPrefs. A non-empty result is saved back through saveMigrated and cached.
        // Otherwise "" is returned, while the field keeps whatever migrateValue produced.
        if (!TextUtils.isEmpty(sessionToken)) {
            return sessionToken;
        }

        SharedPreferences sharedPref = SharedPrefsManager.getInstance()
                .getSharedPreferences(context,
                        StringDecoder._se_v1("").intern(), true);
        PreferenceMigrator preMigration = new PreferenceMigrator();
        sessionToken = preMigration.migrateValue(sessionToken, sharedPref, userPrefs);
        if (!TextUtils.isEmpty(sessionToken)) {
            preMigration.saveMigrated(sessionToken, sharedPref, userPrefs);
            return sessionToken;
        }

        return "";
    }

    public void setSessionId(String sessionId) {
        synchronized (sessionIdLock) {
            this.sessionId = sessionId;
        }
    }
    
    public synchronized String getDeviceId() {

        // Lookup order: the in-memory id, then a stored preference, then the device model when
        // debugFlag is set, which is also saved. Otherwise a fixed string is returned without
        // being stored, so the next call repeats the lookup.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = ReportUtils.getPrefString(StringDecoder._se_v1("").intern(), null);

        if (deviceId != null) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), deviceId);
        } else if (debugFlag) {
            deviceId = SystemInfoUtil.getModel();
            LogHelper.debug(StringDecoder._se_v1("").intern(), deviceId);
            ReportUtils.putPrefString(StringDecoder._se_v1("").intern(), deviceId);
        } else {
            LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
            return StringDecoder._se_v1("").intern();
        }

        return deviceId;
    }

    public int getLaunchCount() {
        // Re-read from userPrefs on every call with a default of 0. Nothing in this class
        // increments it.
        launchCount = userPrefs.getInt(StringDecoder._se_v1("").intern(), 0);
        return launchCount;
    }

    public String getLastSession() {
        // Re-read from stored preferences on every call, with "" as the default.
        lastSession = ReportUtils.getPrefString(StringDecoder._se_v1("").intern(), "");
        return lastSession;
    }

    public synchronized String getProcessName() {
        return processName;
    }

    public Boolean getCachedFlag() {
        // Computed once; later calls return the cached Boolean until setCachedFlag changes it.
        if (cachedFlag == null) {
            cachedFlag = SystemInfoUtil.isRooted();
        }
        return cachedFlag;
    }

    public synchronized Map<String, PlugInBean> getAllPlugins() {
        // primaryPlugins is copied first and extraPlugins added on top, so extra entries win on
        // duplicate keys. The result is null only when both maps are null. An empty primary map
        // with no extras gives an empty map, not null.
        Map<String, PlugInBean> pluginMap = primaryPlugins == null ? null : new HashMap<String, PlugInBean>(primaryPlugins);
        if (extraPlugins != null) {
            if (pluginMap == null) {
                pluginMap = new HashMap<String, PlugInBean>();
            }
            pluginMap.putAll(extraPlugins);
        }
        return pluginMap;
    }

    public synchronized Map<String, PlugInBean> getPlugins() {
        // Returns null when there are no plugins, and otherwise a copy that callers can change
        // freely.
        if (plugins == null || plugins.size() <= 0) {
            return null;
        }

        return new HashMap<String, PlugInBean>(plugins);
    }

    public synchronized String getAppSignature() {
        return appSignature;
    }

    public String getOsVersion() {
        if (osVersion == null) {
            // The empty-string prefix turns a null helper result into the text "null", so the
            // field is never null afterwards and is never fetched again.
            osVersion = ""
                     + SystemInfoUtil.findChannel(context);
            LogHelper.info(StringDecoder._se_v1("").intern(), 
                osVersion);
        }
        return osVersion;
    }

    public String getTag() {
        // Order of preference: the trimmed custom tag, then the CPU ABI stored by the constructor,
        // then a fixed default.
        if (!TextUtils.isEmpty(customTag)) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), customTag);
            return customTag;
        }

        if (!TextUtils.isEmpty(fallbackTag)) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), fallbackTag);
            return fallbackTag;
        }

        return StringDecoder._se_v1("").intern();
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
