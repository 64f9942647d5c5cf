/*
 * Runs a battery monitoring plugin that the host framework starts and stops. The config entry in
 * b_3 is read once, when the object is built. start() turns monitoring on only when that entry's g
 * flag is set and a() approves; it then starts the shared BatteryMonitor and registers a report
 * entry with ReportDispatcher. stop() does the reverse without any checks, so it can be called
 * whether or not start() did anything.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;

public class n1 extends QAPMMonitorPlugin {
    public static final String c = "";
    public final hf b_3;

    {
        ConfigProxy configProxy = ConfigProxy.INSTANCE;
        // This runs in an instance initializer, so b_3 is fixed when the object is built; later
        // config changes are not seen by start().
        this.b_3 = configProxy.getConfig().e(H9b2be54f._se_v1("").intern());
    }

    /**
     * Returns true only when PluginController allows collection and AndroidVersion.isOverM()
     * holds. The collection check comes first, and each refusal logs under the same tag before
     * returning false.
     */
    public final boolean a() {
        boolean canCollect = PluginController.INSTANCE.canCollect(H9b2be54f._se_v1("").intern());
        String tag = H9b2be54f._se_v1("").intern();
        if (!canCollect) {
            Logger.INSTANCE.i(tag, H9b2be54f._se_v1("").intern());
            return false;
        } else if (!AndroidVersion.isOverM()) {
            Logger.INSTANCE.i(tag, H9b2be54f._se_v1("").intern());
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void start() {
        // The g flag is checked before a(), so when the flag is off a() is not called and nothing
        // is logged.
        if (b_3.g && a()) {
            Logger.INSTANCE.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            BatteryMonitor.InstanceHolder.INSTANCE.start();
            ReportDispatcher.getInstance().register(EntryRegistry.findEntry(H9b2be54f._se_v1("").intern()));
        }
    }

    @Override
    public void stop() {
        // Runs without the g or a() checks, so stopping a monitor that never started still calls
        // BatteryMonitor.stop() and unregister.
        Logger.INSTANCE.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
        BatteryMonitor.InstanceHolder.INSTANCE.stop();
        ReportDispatcher.getInstance().unregister(EntryRegistry.findEntry(H9b2be54f._se_v1("").intern()));
    }
}
