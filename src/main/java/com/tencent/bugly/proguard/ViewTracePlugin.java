/*
 * Plugs the view tracing monitor into the plugin lifecycle, turning on AppStateReporter reporting
 * and registering a report entry with ReportDispatcher when started. start does this only when the
 * plugin config is enabled and PluginController allows collection. stop undoes both steps.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;

public class ViewTracePlugin extends QAPMMonitorPlugin {

    public static final String TAG = "";
    /**
     * Read once, when the plugin is constructed, so later config changes are not seen by start.
     */
    public final BaseItem pluginConfig = ConfigProxy.INSTANCE.getConfig().getPluginConfig(StringDecoder._se_v1("").intern());

    public final boolean isCollectable() {
        // When collection is not allowed, the refusal is logged and start skips all setup.
        if (PluginController.INSTANCE.canCollect(StringDecoder._se_v1("").intern())) {
            return true;
        }
        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        return false;
    }

    @Override // com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin
    public void start() {
        // The enabled flag is checked first, so PluginController is not consulted for a disabled
        // plugin.
        if (this.pluginConfig.enabled && isCollectable()) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            // Reporting is enabled before the reporter starts.
            AppStateReporter.Holder.instance.setReportEnabled(true);
            AppStateReporter.Holder.instance.start();
            ReportDispatcher.getInstance().register(EntryRegistry.findEntry(StringDecoder._se_v1("").intern()));
        }
    }

    @Override // com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin
    public void stop() {
        // Runs without any checks, so stopping a plugin that never started still disables
        // reporting and unregisters the entry.
        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        AppStateReporter.Holder.instance.setReportEnabled(false);
        AppStateReporter.Holder.instance.stop();
        ReportDispatcher.getInstance().unregister(EntryRegistry.findEntry(StringDecoder._se_v1("").intern()));
    }
}
