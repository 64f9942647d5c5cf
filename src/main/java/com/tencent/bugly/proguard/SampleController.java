/*
 * Makes a process-wide sampling decision. shouldSample loads a RatioConfig from ConfigProxy on
 * first use, once app info is ready, and then samples with the ratio configured for the key.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.config.ConfigProxy;

public class SampleController {
    public final RatioConfig sampleConfig = new RatioConfig();
    public boolean configLoaded = false;

    public static SampleController getInstance() {
        return SingletonHolder.getInstance();
    }

    public void ensureConfigLoaded() {
        ConfigItem config;
        // Until a RatioConfig is found, every call queries ConfigProxy again; after that the flag
        // stops further lookups.
        if (MonitorConfig.isAppInfoReady() && !configLoaded && (config = ConfigProxy.INSTANCE.getConfig().findConfig(StringDecoder._se_v1("").intern())) != null && (config instanceof RatioConfig)) {
            updateConfig((RatioConfig) config);
        }
    }

    public void updateConfig(RatioConfig ratioConfig) {
        // Copies values into the existing config object, so sampleConfig always refers to the same
        // instance.
        this.sampleConfig.copyFrom(ratioConfig);
        this.configLoaded = true;
    }

    public boolean shouldSample(String key) {
        ensureConfigLoaded();
        // Math.random is in [0,1): a ratio of 0 never samples, 1 always does, and 0.25 samples
        // about a quarter of calls.
        return Math.random() < sampleConfig.getValue(key);
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialized, which getInstance triggers.
         */
        public static final SampleController instance = new SampleController();

        public static SampleController getInstance() {
            return instance;
        }
    }
}
