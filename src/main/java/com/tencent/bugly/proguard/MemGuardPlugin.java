/*
 * Starts and stops MemGuard native monitoring configured from plugin config. A static initializer
 * loads two native libraries, and if either load throws, start() refuses to run. start() goes
 * ahead only when the natives loaded, the plugin is not already running and canStart() passes. It
 * then loads config, copies its fields into a MemGuard.Options builder and hands the result to
 * MemGuard before marking itself running. stop() calls MemGuard.stopDumpIssue and clears the
 * running flag.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.matrix.memguard.MemGuard;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MemGuardPlugin extends BasePlugin {

    public final static String emptyString = "";

    /**
     * Written only by the static initializer; false makes start() log and return.
     */
    public static boolean nativeLoaded = false;

    public static volatile MemGuardPlugin instance = null;

    /**
     * Double-checked locking; because instance is volatile, threads that skip the lock see a fully
     * constructed object.
     */
    public static MemGuardPlugin getInstance() {
        if (instance == null) {
            synchronized (MemGuardPlugin.class) {
                if (instance == null) {
                    instance = new MemGuardPlugin();
                }
            }
        }
        return instance;
    }

    static {
        try {
            System.loadLibrary(StringDecoder._se_v1("").intern());
            System.loadLibrary(StringDecoder._se_v1("").intern());
            nativeLoaded = true;
        } catch (Throwable t) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), t);
            nativeLoaded = false;
        }
    }

    /**
     * Null until start() gets past its checks; initMemGuard reads it, so calling that method
     * earlier throws NullPointerException.
     */
    public CollectConfig config;
    public final AtomicBoolean running = new AtomicBoolean(false);

    @Override
    public String getPluginName() {
        return StringDecoder._se_v1("").intern();
    }

    public CollectConfig loadConfig() {
        return (CollectConfig) ConfigProxy.INSTANCE.getConfig()
                .getPluginConfig(StringDecoder._se_v1("").intern());
    }


    public final void initMemGuard(Context context) {
        MemGuard.Options.a builder = new MemGuard.Options.a(context);
        builder.b = config.min;
        builder.c = config.max;
        builder.d = config.max2;
        builder.e = config.level;
        builder.f = config.flag;
        builder.g = config.switch2;

        // A non-empty list is split into its first element and the rest for the builder's varargs
        // call. ["x","y","z"] gives "x" and {"y","z"}, and a one-element list gives an empty
        // array.
        List<String> allowedLibs = config.list1;
        if (allowedLibs != null && !allowedLibs.isEmpty()) {
            String first = allowedLibs.get(0);
            String[] rest = (allowedLibs.size() == 1) ? new String[0] :
                    allowedLibs.subList(1, allowedLibs.size()).toArray(new String[0]);
            builder.b(first, rest);
        }

        List<String> excludedLibs = config.list2;
        if (excludedLibs != null && !excludedLibs.isEmpty()) {
            String first = excludedLibs.get(0);
            String[] rest = (excludedLibs.size() == 1) ? new String[0] :
                    excludedLibs.subList(1, excludedLibs.size()).toArray(new String[0]);
            builder.a(first, rest);
        }
        MemGuard.a(builder.a(), null);
    }

    @Override
    public boolean isRunning() {
        return running.get();
    }

    @Override
    public void start() {
        if (!nativeLoaded) {
            Logger.INSTANCE.e(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            return;
        }
        if (running.get()) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            return;
        }
        if (!canStart()) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            return;
        }

        // Config is reloaded on every start, so a changed config takes effect after a stop and a
        // new start.
        config = loadConfig();
        Context context = SdkInfoRecorder.getContext();
        initMemGuard(context);

        notifyStartResult(0, "");
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());
        // The flag is set only after setup finishes, so a throw in loadConfig or initMemGuard
        // leaves the plugin not running.
        running.set(true);
    }

    @Override
    public void stop() {
        if (!running.get()) {
            return;
        }
        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());
        MemGuard.stopDumpIssue();
        notifyStopResult(0, "");
        running.set(false);
    }

    /**
     * Three gates are checked in order: a special environment reported by ChannelSelector, another
     * candidate for this plugin's channel, and a selected channel that differs from it. Any one of
     * them logs and returns false.
     */
    public final boolean canStart() {
        ChannelSelector channelSelector = ChannelSelector.getInstance();
        if (channelSelector.isSpecialEnvironment()) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            return false;
        }

        ChannelSelector selector = ChannelSelector.getInstance();
        String channel = StringDecoder._se_v1("").intern();
        if (selector.hasOtherCandidate(channel)) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            return false;
        }

        if (!channel.equals(ChannelSelector.getInstance()
                .selectChannel())) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            return false;
        }
        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());
        return true;
    }
}
