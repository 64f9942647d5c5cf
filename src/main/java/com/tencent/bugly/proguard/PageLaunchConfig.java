/*
 * Holds page-launch settings on top of BaseItem: an enable option, a bit-flag word, a page limit
 * and a depth limit. The values start at their defaults and can be overwritten from JSON one key
 * at a time. clone and copyFrom duplicate them.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class PageLaunchConfig extends BaseItem {
    public static final boolean DEFAULT_ENABLED = false;
    public static final int DEFAULT_FLAGS = 9;
    public static final int DEFAULT_LIMIT = 5;
    public static final int DEFAULT_MAX_PAGES = 3;
    public boolean optionEnabled = false;
    public int flags = 9;
    public int maxPages = 3;
    /**
     * maxDepth starts at DEFAULT_LIMIT (5), while maxPages starts at DEFAULT_MAX_PAGES (3).
     */
    public int maxDepth = 5;

    public PageLaunchConfig() {
        super(StringDecoder._se_v1("").intern(), false, 5, 0.5f, 90);
    }

    public PageLaunchConfig(PageLaunchConfig other) {
        super(other);
        // copyFrom fills in the four fields this class adds.
        copyFrom(other);
    }

    @Override // com.tencent.bugly.proguard.BaseItem
    public void parseJson(JSONObject data) {
        String keyEnabled = StringDecoder._se_v1("").intern();
        String keyMaxDepth = StringDecoder._se_v1("").intern();
        String keyMaxPages = StringDecoder._se_v1("").intern();
        String keyFlags = StringDecoder._se_v1("").intern();
        // Null data leaves everything unchanged. A key is applied only when present, so absent
        // keys keep their current values instead of resetting. The optInt defaults matter only
        // when a present value is not numeric; for example, "abc" for flags gives 9.
        if (data != null) {
            super.parseJson(data);
            try {
                if (data.has(keyFlags)) {
                    this.flags = data.optInt(keyFlags, 9);
                }
                if (data.has(keyMaxPages)) {
                    this.maxPages = data.optInt(keyMaxPages, 3);
                }
                if (data.has(keyMaxDepth)) {
                    this.maxDepth = data.optInt(keyMaxDepth, 5);
                }
                if (data.has(keyEnabled)) {
                    this.optionEnabled = data.optBoolean(keyEnabled, false);
                }
            } catch (Throwable t) {
                // Fields assigned before the failure keep their new values; the rest stay as they
                // were.
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), t);
            }
        }
    }

    @Override
    public PageLaunchConfig clone() {
        return new PageLaunchConfig(this);
    }

    @Override // com.tencent.bugly.proguard.BaseItem
    public void copyFrom(BaseItem other) {
        super.copyFrom(other);
        // A source that is not a PageLaunchConfig copies only the base fields.
        if (other instanceof PageLaunchConfig) {
            PageLaunchConfig pageLaunchConfig = (PageLaunchConfig) other;
            this.flags = pageLaunchConfig.flags;
            this.maxPages = pageLaunchConfig.maxPages;
            this.maxDepth = pageLaunchConfig.maxDepth;
            this.optionEnabled = pageLaunchConfig.optionEnabled;
        }
    }

    /**
     * Tests bit 0 of flags. The default 9 (binary 1001) has it set, so sampling is on by default,
     * while flags of 8 would turn it off.
     */
    public boolean isSamplingEnabled() {
        return (this.flags & 1) != 0;
    }
}
