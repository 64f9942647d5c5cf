/*
 * A process-wide PluginFactory that passes each strategy or config lookup along an ordered list of
 * providers and returns the first non-null answer. The list is filled lazily. The first lookup
 * that finds it empty loads up to five providers created by class name, then a
 * DefaultPluginFactory. Extra providers can be appended with addStrategy. A CopyOnWriteArrayList
 * backs the list, so lookups can iterate while another thread appends.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.config.PluginFactory;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class ProviderChain implements PluginFactory {
    public static final String EMPTY = "";
    public final CopyOnWriteArrayList<PluginFactory> providers;
    public volatile boolean initialized;

    /**
     * The holder is initialized by the JVM on first access, so the instance is created once on the
     * first getInstance call.
     */
    public static class SingletonHolder {
        public static final ProviderChain INSTANCE = new ProviderChain();

        public static ProviderChain getInstance() {
            return INSTANCE;
        }
    }

    public ProviderChain() {
        this.providers = new CopyOnWriteArrayList<>();
        this.initialized = false;
    }

    public static ProviderChain getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override // com.tencent.bugly.proguard.PluginFactory
    public BaseItem getStrategyResult(String feature) {
        BaseItem r = null;
        ensureLoaded();
        // Providers are asked in insertion order; the result stays null when every provider
        // returns null.
        for (PluginFactory provider : this.providers) {
            r = provider.getStrategyResult(feature);
            if (r != null) {
                break;
            }
        }
        return r;
    }

    /**
     * Only an empty list triggers loading, so a strategy added through addStrategy before the
     * first lookup keeps the defaults from ever loading here.
     */
    public final void ensureLoaded() {
        if (this.providers.isEmpty()) {
            loadDefaultStrategies();
        }
    }

    public void addStrategy(PluginFactory strategy) {
        if (strategy != null) {
            this.providers.add(strategy);
            if (Logger.verbos) {
                Logger.INSTANCE.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + strategy + StringDecoder._se_v1("").intern());
            }
        }
    }

    public boolean hasMultipleStrategies() {
        return this.providers.size() >= 2;
    }

    @Override // com.tencent.bugly.proguard.PluginFactory
    public ConfigItem2 getStrategyConfig(String featureId) {
        ConfigItem2 r = null;
        ensureLoaded();
        for (PluginFactory provider : this.providers) {
            r = provider.getStrategyConfig(featureId);
            if (r != null) {
                break;
            }
        }
        return r;
    }

    /**
     * The lock and the initialized flag stop the defaults from being added twice when two threads
     * pass the empty-list check together.
     */
    public final synchronized void loadDefaultStrategies() {
        if (!this.initialized) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            addStrategy(createStrategy(StringDecoder._se_v1("").intern()));
            addStrategy(createStrategy(StringDecoder._se_v1("").intern()));
            addStrategy(createStrategy(StringDecoder._se_v1("").intern()));
            addStrategy(createStrategy(StringDecoder._se_v1("").intern()));
            addStrategy(createStrategy(StringDecoder._se_v1("").intern()));
            // Added last, so it only answers features that every strategy before it returned null
            // for.
            addStrategy(new DefaultPluginFactory());
            this.initialized = true;
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this.providers.size() + StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Any Throwable, such as a missing class or one that is not a PluginFactory, is logged and
     * yields null, which addStrategy then skips.
     */
    public final PluginFactory createStrategy(String className) {
        PluginFactory factory = null;
        try {
            Class<?> clazz = Class.forName(className);
            factory = (PluginFactory) clazz.newInstance();
        } catch (Throwable th) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), lf.a(StringDecoder._se_v1("").intern(), className, StringDecoder._se_v1("").intern()));
        }
        return factory;
    }
}
