/*
 * Monitor plugin with the same start and stop pattern as the collector plugin, but aimed at
 * TrafficMonitor. start acts only when trafficConfig.g is true and PluginController allows
 * collection; it then calls TrafficMonitor with true and registers a report entry. stop passes
 * false instead, calls d(true) and unregisters.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.traffic.TrafficMonitor;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;

public class TrafficPlugin extends QAPMMonitorPlugin {
    public static final String TAG = "";
    /**
     * Fetched once, when the plugin object is built, from the global ConfigProxy.
     */
    public final hf trafficConfig = ConfigProxy.INSTANCE.getConfig().e(H9b2be54f._se_v1("").intern());

    public final boolean isCollectable() {
        if (!PluginController.INSTANCE.canCollect(H9b2be54f._se_v1("").intern())) {
            Logger logger = Logger.INSTANCE;
            logger.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            return false;
        }
        return true;
    }

    @Override
    public void start() {
        // The flag is checked first, so canCollect is not called, and its refusal is not logged,
        // when trafficConfig.g is false.
        if (this.trafficConfig.g && isCollectable()) {
            Logger logger = Logger.INSTANCE;
            logger.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            TrafficMonitor.c().c(true);
            TrafficMonitor.b.a.g();
            ReportDispatcher.getInstance().register(EntryRegistry.findEntry(H9b2be54f._se_v1("").intern()));
        }
    }

    @Override
    public void stop() {
        // Runs unconditionally, so every TrafficMonitor call and the unregister happen even if
        // start did nothing.
        Logger logger = Logger.INSTANCE;
        logger.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
        TrafficMonitor.c().c(false);
        TrafficMonitor.b.a.d(true);
        ReportDispatcher.getInstance().unregister(EntryRegistry.findEntry(H9b2be54f._se_v1("").intern()));
    }
}
