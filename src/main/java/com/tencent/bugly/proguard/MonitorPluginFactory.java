/*
 * Turns a plugin name from a config into a monitor plugin instance. createPlugin passes the name
 * through five name groups in a fixed order: method, looper, singleton, resource, then
 * slow-method. It keeps the first non-null result. Most groups build a new plugin on every call,
 * while the singleton group returns instances obtained from each class's getInstance-style
 * accessor. When no group matches, the unmatched name is logged and null is returned.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.config.DefaultPluginConfig;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.fd.FdLeakMonitor;
import com.tencent.rmonitor.looper.LooperMonitor;
import com.tencent.rmonitor.natmem.NatMemMonitor;

public class MonitorPluginFactory implements PluginFactory {

    public static final String EMPTY = "";

    /**
     * Each group calls equals on the constant rather than on pluginName, so a null name simply
     * matches nothing.
     */
    public final QAPMMonitorPlugin createLooperPlugin(String pluginName) {
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return new LooperMonitor();
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return new LooperPlugin();
        return null;
    }

    /**
     * Unlike the other groups, nothing is constructed here; the returned object comes from each
     * plugin's own instance accessor.
     */
    public final QAPMMonitorPlugin createSingletonPlugin(String pluginName) {
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return HeapDumpMonitor.InstanceHolder.getInstance();
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return LayoutWatcherPlugin.getInstance();
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return FdLeakMonitor.InstanceHolder.getInstance();
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return NatMemMonitor.getInstance();
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return HeapDumpPlugin.getInstance();
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return MemGuardPlugin.getInstance();
        return null;
    }

    public final QAPMMonitorPlugin createMethodPlugin(String pluginName) {
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return new SceneMonitorPlugin();
        // Two different names both produce a new MethodMonitorPlugin.
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return new MethodMonitorPlugin();
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return new MethodMonitorPlugin();
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return new EventPlugin();
        return null;
    }

    @Override
    public QAPMMonitorPlugin createPlugin(DefaultPluginConfig config) {
        if (config == null)
            return null;
        String pluginName = config.getPluginName();
        // TextUtils.isEmpty is true for both null and "", so neither reaches the name groups.
        if (TextUtils.isEmpty(pluginName))
            return null;
        // Try each plugin group in turn until one recognises the name
        QAPMMonitorPlugin plugin = createMethodPlugin(pluginName);
        // The order decides which plugin wins if a name were ever listed in more than one group,
        // and the later groups are skipped once a match is found.
        if (plugin == null)
            plugin = createLooperPlugin(pluginName);
        if (plugin == null)
            plugin = createSingletonPlugin(pluginName);
        if (plugin == null)
            plugin = createResourcePlugin(pluginName);
        if (plugin == null)
            plugin = createSlowMethodPlugin(pluginName);
        // This informational log carries the unmatched name; the caller still receives null.
        if (plugin == null)
            Logger.INSTANCE.i(new String[]{StringDecoder._se_v1("").intern(),
                    lf.a(StringDecoder._se_v1("").intern(), pluginName, StringDecoder._se_v1("").intern())});
        return plugin;
    }

    /**
     * A single-name group; for any other name the null local is returned.
     */
    public final QAPMMonitorPlugin createSlowMethodPlugin(String pluginName) {
        QAPMMonitorPlugin plugin = null;
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return new PageLaunchPlugin();
        return plugin;
    }

    /**
     * Checks six names in turn and returns a new instance for the first match.
     */
    public final QAPMMonitorPlugin createResourcePlugin(String pluginName) {
        QAPMMonitorPlugin plugin = null;
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return new TrafficPlugin();
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return new ResourceMonitorPlugin();
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return new BuglyPlugin();
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return new CollectorPlugin();
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return new ViewTracePlugin();
        if (StringDecoder._se_v1("").intern().equals(pluginName))
            return new n1();
        return plugin;
    }
}
