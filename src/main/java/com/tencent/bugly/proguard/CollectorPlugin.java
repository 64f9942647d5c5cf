/*
 * Monitor plugin that acts only when its config flag and PluginController both allow it: it then
 * enables timing on the AppStateReporter singleton, starts it, and registers a looked-up entry
 * with ReportDispatcher. stop reverses each of these steps.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;

public class CollectorPlugin extends QAPMMonitorPlugin {
    public static final String TAG = "";
    /**
     * Fetched once, when the plugin object is built, from the global ConfigProxy.
     */
    public final hf config = ConfigProxy.INSTANCE.getConfig().e(H9b2be54f._se_v1("").intern());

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
        // config.g is checked first, so canCollect is not called, and its refusal is not logged,
        // when the flag is false.
        if (this.config.g && isCollectable()) {
            Logger logger = Logger.INSTANCE;
            logger.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            AppStateReporter monitor = AppStateReporter.Holder.instance;
            monitor.setTimingEnabled(true);
            monitor.start();
            ReportDispatcher.getInstance().register(EntryRegistry.findEntry(H9b2be54f._se_v1("").intern()));
        }
    }

    @Override
    public void stop() {
        // Runs unconditionally, even if start returned without starting anything, so stopping an
        // unstarted plugin still calls every teardown step.
        Logger logger = Logger.INSTANCE;
        logger.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
        AppStateReporter monitor = AppStateReporter.Holder.instance;
        monitor.setTimingEnabled(false);
        monitor.stop();
        ReportDispatcher.getInstance().unregister(EntryRegistry.findEntry(H9b2be54f._se_v1("").intern()));
    }
}
