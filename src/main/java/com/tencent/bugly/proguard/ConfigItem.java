/*
 * Holds three per-item switches (an enabled flag, a quick-mode flag and a numeric limit) on top of
 * what BaseItem carries. They start at false, false and 10. parseJson replaces them key by key
 * from a JSON object, and copyFrom carries them to new instances for both the copy constructor and
 * clone.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class ConfigItem extends BaseItem {
    public static final int DEFAULT_LIMIT = 10;
    public boolean enabled2 = false;
    /**
     * Starts equal to DEFAULT_LIMIT; parseJson also falls back to 10 when the limit key is present
     * but its value cannot be read as an int.
     */
    public int limit = 10;
    public boolean quickMode = false;

    /** 下发配置里的键名 */
    public String getConfigKey() {
        return getName();
    }

    public boolean isQuickMode() {
        return this.quickMode;
    }

    public boolean isEnabled() {
        return this.enabled2;
    }

    public int getLimit() {
        return this.limit;
    }

    public ConfigItem() {
        super(StringDecoder._se_v1("").intern(), false, 100, 1.0f);
    }

    public ConfigItem(ConfigItem source) {
        super(source);
        copyFrom(source);
    }

    @Override
    public void copyFrom(BaseItem source) {
        super.copyFrom(source);
        // A source that is only a BaseItem copies just the base fields, so these three keep their
        // current values.
        if (source instanceof ConfigItem) {
            ConfigItem configSrc = (ConfigItem) source;
            this.enabled2 = configSrc.enabled2;
            this.quickMode = configSrc.quickMode;
            this.limit = configSrc.limit;
        }
    }

    @Override
    public void parseJson(JSONObject config) {
        String limitKey = StringDecoder._se_v1("").intern();
        String quickModeKey = StringDecoder._se_v1("").intern();
        String enabledKey = StringDecoder._se_v1("").intern();
        // A null config changes nothing, not even the base fields, because super.parseJson is
        // skipped too.
        if (config != null) {
            super.parseJson(config);
            try {
                // The has() checks mean an absent key keeps the current value instead of resetting
                // it; a present key whose value is not a boolean sets false.
                if (config.has(enabledKey)) {
                    this.enabled2 = config.optBoolean(enabledKey, false);
                }
                if (config.has(quickModeKey)) {
                    this.quickMode = config.optBoolean(quickModeKey, false);
                }
                if (config.has(limitKey)) {
                    this.limit = config.optInt(limitKey, 10);
                }
            } catch (Throwable e) {
                String message = ValueEncoder.concat(StringDecoder._se_v1("").intern(), e);
                Logger.INSTANCE.e(new String[]{StringDecoder._se_v1("").intern(), message});
            }
        }
    }

    @Override
    public ConfigItem clone() {
        return new ConfigItem(this);
    }
}
