/*
 * Holds an AppMeta and a TimingRecord together with an enabled flag. The no-argument constructor
 * starts enabled with fresh empty instances. The full constructor builds new instances and fills
 * them through copyFrom instead of keeping the caller's objects.
 */
package com.tencent.bugly.proguard;

public class ConfigPair {

    public final AppMeta firstConfig;
    public final TimingRecord secondConfig;
    public final boolean enabled;

    public ConfigPair() {
        this.enabled = true;
        this.firstConfig = new AppMeta();
        this.secondConfig = new TimingRecord();
    }

    public ConfigPair(AppMeta firstConfig, TimingRecord secondConfig, boolean enabled) {
        this.enabled = enabled;
        this.firstConfig = new AppMeta();
        this.firstConfig.copyFrom(firstConfig);
        this.secondConfig = new TimingRecord();
        this.secondConfig.copyFrom(secondConfig);
    }

    public AppMeta getFirstConfig() {
        return firstConfig;
    }

    /**
     * A null argument counts as compatible. Otherwise the answer is exactly what
     * firstConfig.differsFrom reports for it.
     */
    public boolean isCompatible(AppMeta appMeta) {
        if (appMeta == null) {
            return true;
        }
        return firstConfig.differsFrom(appMeta);
    }

    public TimingRecord getSecondConfig() {
        return secondConfig;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
