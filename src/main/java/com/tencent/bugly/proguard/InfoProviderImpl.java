/*
 * Caches device and app attributes read from a pluggable DeviceInfoSource, turning null strings
 * into "" and a null array into DeviceInfoSource.EMPTY_ARRAY. Each getter asks the provider once
 * and keeps the answer in a field until reset clears it; setProvider swaps the source and always
 * resets. The channel works differently: a non-empty override in ConfigHolder wins over both the
 * cache and the provider, and it survives reset. Several getters cache into fields whose names
 * differ from the getter; for example, getBuildId uses deviceModel, so updateModel changes what
 * getBuildId returns.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.text.TextUtils;

public final class InfoProviderImpl implements DeviceInfoSource {

    public static final InfoProviderImpl INSTANCE = new InfoProviderImpl();

    public final ConfigHolder overrides = new ConfigHolder();

    public String deviceId = null;
    public String deviceModel = null;
    public String channel = null;
    public String buildId = null;
    public String appKey = null;
    public String appVersion = null;
    public String appPackage = null;
    public String[] abis = null;
    public int platformCode = -1;
    public Boolean debugFlag = null;

    public DeviceInfoSource provider = new DeviceInfo();

    /**
     * Stores the context in SdkInfoRecorder only when none is stored yet; a null context skips
     * that step, and a new DeviceInfo is returned either way.
     */
    public static DeviceInfoSource initProvider(Context context) {
        if (context != null) {
            Context c = SdkInfoRecorder.getContext();
            if (c == null) {
                SdkInfoRecorder.setContext(context);
            }
        }
        return new DeviceInfo();
    }

    public final String nonNull(String input) {
        return input != null ? input : "";
    }

    public final String[] nonNullArray(String[] input) {
        return input != null ? input : DeviceInfoSource.EMPTY_ARRAY;
    }

    public static InfoProviderImpl getInstance() {
        return INSTANCE;
    }

    /**
     * A null source keeps the current provider but still clears every cached value.
     */
    public void setProvider(DeviceInfoSource src) {
        if (src != null) {
            this.provider = src;
        }
        reset();
    }

    @Override
    public String getSerial() {
        // Because nonNull caches "" for a null answer, the provider is asked at most once per
        // reset, even when it has nothing to give.
        if (deviceId == null) {
            deviceId = nonNull(provider.getSerial());
        }
        return nonNull(deviceId);
    }

    public void updateModel(String model) {
        deviceModel = model;
    }

    public void setOverride(String override) {
        overrides.override = override;
        channel = override;
    }

    @Override
    public int getPlatformCode() {
        // -1 marks "not fetched"; if the provider itself returns -1, it is asked again on every
        // call.
        if (platformCode == -1) {
            platformCode = provider.getPlatformCode();
        }
        return platformCode;
    }

    @Override
    public String getChannel() {
        // The override is rechecked on each call, so setting it takes effect at once, e.g.
        // override "x" makes this return "x" whatever the provider says.
        if (!TextUtils.isEmpty(overrides.override)) {
            channel = overrides.override;
        }
        // The check uses isEmpty rather than null, so a provider that keeps answering "" or null
        // is queried again on every call.
        if (TextUtils.isEmpty(channel)) {
            channel = nonNull(provider.getChannel());
        }
        return nonNull(channel);
    }

    @Override
    public String[] getAbis() {
        if (abis == null) {
            // The raw array is cached, so a null from the provider is not remembered and is
            // requested again next time.
            abis = provider.getAbis();
        }
        return nonNullArray(abis);
    }

    @Override
    public String getVersion() {
        if (buildId == null) {
            buildId = nonNull(provider.getVersion());
        }
        return nonNull(buildId);
    }

    @Override
    public String getBuildId() {
        if (deviceModel == null) {
            deviceModel = nonNull(provider.getBuildId());
        }
        return nonNull(deviceModel);
    }

    @Override
    public String getRegion() {
        if (appVersion == null) {
            appVersion = nonNull(provider.getRegion());
        }
        return nonNull(appVersion);
    }

    @Override
    public boolean isDebug() {
        if (debugFlag == null) {
            // A null Boolean means "not fetched yet"; the cached value is unboxed on return.
            debugFlag = provider.isDebug();
        }
        return debugFlag;
    }

    @Override
    public String getLanguage() {
        if (appKey == null) {
            appKey = nonNull(provider.getLanguage());
        }
        return nonNull(appKey);
    }

    @Override
    public String getUserId() {
        if (appPackage == null) {
            appPackage = nonNull(provider.getUserId());
        }
        return nonNull(appPackage);
    }

    public void reset() {
        deviceId = null;
        deviceModel = null;
        // Channel is reset to the override rather than to null, so an override set earlier stays
        // in effect after reset.
        channel = overrides.override;
        buildId = null;
        appKey = null;
        appVersion = null;
        appPackage = null;
        abis = null;
        platformCode = -1;
        debugFlag = null;
    }

    public static class ConfigHolder {
        public String override = null;
    }
}
