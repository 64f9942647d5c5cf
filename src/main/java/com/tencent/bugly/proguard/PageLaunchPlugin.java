/*
 * Starts and stops the page-launch monitor as a plugin. Start requires a config that is present
 * and enabled, permission to collect, and a passing Android version check. The running flag
 * records a successful start, so stop acts only after one.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.pagelaunch.PageLaunchMonitor;

public class PageLaunchPlugin extends BasePlugin {
    public static final String PLUGIN_NAME_EMPTY = "";
    public boolean running = false;

    @Override
    public String getPluginName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override // com.tencent.bugly.proguard.BasePlugin
    public boolean isRunning() {
        return this.running;
    }

    @Override // com.tencent.bugly.proguard.BasePlugin
    public void start() {
        // The same decoded name is used for both the config lookup and the collection check.
        String pluginName = StringDecoder._se_v1("").intern();
        BaseItem config = ConfigProxy.INSTANCE.getConfig().getPluginConfig(pluginName);
        String TAG = StringDecoder._se_v1("").intern();
        // Each failed check only logs; none calls notifyStartResult, which is reached only on the
        // success path, with code 0.
        if (config == null) {
            Logger.INSTANCE.i(TAG, StringDecoder._se_v1("").intern());
        } else if (!config.enabled) {
            Logger.INSTANCE.i(TAG, StringDecoder._se_v1("").intern());
        } else if (!PluginController.INSTANCE.canCollect(pluginName)) {
            Logger.INSTANCE.i(TAG, StringDecoder._se_v1("").intern());
        } else if (!AndroidVersion.isOverJellyBeanMr2()) {
            Logger.INSTANCE.i(TAG, StringDecoder._se_v1("").intern());
        } else if (PageLaunchMonitor.getInstance() != null) {
            this.running = true;
            PageLaunchMonitor.getInstance().register();
            notifyStartResult(0, PLUGIN_NAME_EMPTY);
            Logger.INSTANCE.i(TAG, StringDecoder._se_v1("").intern());
        }
    }

    @Override // com.tencent.bugly.proguard.BasePlugin
    public void stop() {
        // Stop is a no-op unless start succeeded and the monitor still exists, so a second stop
        // won't unregister again.
        if (PageLaunchMonitor.getInstance() != null && this.running) {
            PageLaunchMonitor.getInstance().unregister();
            this.running = false;
            notifyStopResult(0, PLUGIN_NAME_EMPTY);
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }
}
