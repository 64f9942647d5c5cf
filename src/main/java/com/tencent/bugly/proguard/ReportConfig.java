/*
 * Holds reporting settings as mutable public fields with getters and setters, most of them
 * synchronized on the instance and many returning this so calls can be chained. Defaults come from
 * field initializers plus the constructor, which fills the flags that have none. Three getters,
 * for app name, channel and id, fall back to values from UserMetaData.peekInstance() while their
 * field is null, without storing the fallback. Transport is nested here as the type of the
 * strategy field and carries request type constants and request methods.
 */
package com.tencent.bugly.proguard;

import java.util.Map;

public class ReportConfig {

    public String appId;
    public String appChannel;
    public boolean enableReport = true;
    public boolean enableDump = true;
    public boolean enableCache = true;
    public boolean enableDebug = false;
    /**
     * Read back unchanged by getStrategy; nothing in this class calls its request methods.
     */
    public Transport strategy;
    public String sdkVersion;
    public boolean enableNative = true;
    /**
     * Starts at 0 until setTimestamp is called.
     */
    public long timestamp;
    public String osVersion;
    public Class<?> targetClass = null;
    public boolean enableCrash = true;
    public boolean syncMode = false;
    public String appName;
    public int flags;
    public boolean legacy = false;
    public String extra;
    /**
     * These four have no initializer; the constructor gives them their defaults.
     */
    public boolean enableAnr;
    public boolean enableBackground;
    public boolean enableMonitor;
    public boolean enableCustom;

    public ReportConfig() {
        this.enableAnr = true;
        this.enableBackground = true;
        this.enableMonitor = true;
        this.enableCustom = false;
        // flags starts at 31, binary 11111; setFlags replaces the whole value rather than setting
        // or clearing single bits.
        this.flags = 31;
    }

    public synchronized ReportConfig setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public synchronized ReportConfig setStrategy(Transport strategy) {
        this.strategy = strategy;
        return this;
    }

    public synchronized ReportConfig setTargetClass(Class<?> cls) {
        this.targetClass = cls;
        return this;
    }

    public synchronized ReportConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public synchronized ReportConfig setEnableCrash(boolean enableCrash) {
        this.enableCrash = enableCrash;
        return this;
    }

    public synchronized String getAppName() {
        // A null appName is resolved on each call from UserMetaData's app channel, so the result
        // can change until appName is set.
        return appName == null ? UserMetaData.peekInstance().getAppChannel() : appName;
    }

    /**
     * Returns void, so it can't be chained like the other setters; setSyncMode and
     * setEnableMonitor do the same.
     */
    public synchronized void setFlags(int flags) {
        this.flags = flags;
    }

    public synchronized ReportConfig setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public synchronized String getAppChannel() {
        // Falls back to the hostName field of UserMetaData while appChannel is null.
        return appChannel == null ? UserMetaData.peekInstance().hostName : appChannel;
    }

    public synchronized void setSyncMode(boolean syncMode) {
        this.syncMode = syncMode;
    }

    public synchronized long getTimestamp() {
        return timestamp;
    }

    public synchronized ReportConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public synchronized ReportConfig setEnableDump(boolean enableDump) {
        this.enableDump = enableDump;
        return this;
    }

    public synchronized ReportConfig setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public synchronized String getAppId() {
        // Falls back to the versionName field of UserMetaData while appId is null.
        return appId == null ? UserMetaData.peekInstance().versionName : appId;
    }

    /**
     * Unlike the chainable setters this one returns void and takes no lock, while getEnableCache
     * is synchronized.
     */
    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public synchronized int getFlags() {
        return flags;
    }

    public synchronized ReportConfig setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public synchronized ReportConfig setEnableReport(boolean enableReport) {
        this.enableReport = enableReport;
        return this;
    }

    public synchronized ReportConfig setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    /**
     * enableDebug is written and read without synchronization, unlike most other fields here.
     */
    public void setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
    }

    public synchronized boolean getSyncMode() {
        return syncMode;
    }

    public synchronized Transport getStrategy() {
        return strategy;
    }

    public synchronized ReportConfig setEnableNative(boolean enableNative) {
        this.enableNative = enableNative;
        return this;
    }

    public synchronized String getExtra() {
        return extra;
    }

    /**
     * Deprecated, yet the value is still stored and returned by getLegacy.
     */
    @Deprecated
    public void setLegacy(boolean legacy) {
        this.legacy = legacy;
    }

    public synchronized ReportConfig setEnableCustom(boolean enableCustom) {
        this.enableCustom = enableCustom;
        return this;
    }

    public synchronized String getSdkVersion() {
        return sdkVersion;
    }

    public synchronized String getOsVersion() {
        return osVersion;
    }

    /**
     * setEnableAnr and getEnableAnr are also unsynchronized.
     */
    public void setEnableAnr(boolean enableAnr) {
        this.enableAnr = enableAnr;
    }

    public synchronized ReportConfig setEnableBackground(boolean enableBackground) {
        this.enableBackground = enableBackground;
        return this;
    }

    public synchronized Class<?> getTargetClass() {
        return targetClass;
    }

    public synchronized void setEnableMonitor(boolean enableMonitor) {
        this.enableMonitor = enableMonitor;
    }

    public synchronized boolean getEnableCrash() {
        return enableCrash;
    }

    public synchronized boolean getEnableDump() {
        return enableDump;
    }

    public synchronized boolean getEnableCache() {
        return enableCache;
    }

    public synchronized boolean getEnableReport() {
        return enableReport;
    }

    public boolean getEnableDebug() {
        return enableDebug;
    }

    public synchronized boolean getEnableNative() {
        return enableNative;
    }

    public boolean getLegacy() {
        return legacy;
    }

    public boolean getEnableAnr() {
        return enableAnr;
    }

    public synchronized boolean getEnableBackground() {
        return enableBackground;
    }

    public synchronized boolean getEnableMonitor() {
        return enableMonitor;
    }

    public synchronized boolean getEnableCustom() {
        return enableCustom;
    }

    /**
     * Request type constants plus two request methods; as written both methods return null for any
     * arguments, so a Transport used without overriding yields no response map or bytes.
     */
    public static class Transport {
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;
        public static final int TYPE_FIVE = 5;
        public static final int TYPE_SIX = 6;
        public static final int TYPE_SEVEN = 7;
        public static final int TYPE_NONE = 0;
        public static final int TYPE_NORMAL = 100;
        public static final int TYPE_LARGE = 100_000;

        public synchronized Map<String, String> request(int type, String url, String method, String requestData) {
            return null;
        }

        public synchronized byte[] requestBytes(int type, String url, String method, String requestData) {
            return null;
        }
    }
}
