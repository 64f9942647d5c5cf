/*
 * Starts and stops a monitoring plugin that feeds network listener data into a batch reporter and
 * flushes that reporter when the app goes to the background. start first checks the collection
 * switch. Under lock, it then lazily builds one ReportBatchManager from the plugin config and one
 * ListenerFactory wrapping it, starts the factory and adds it to the shared BuglyListenerFactory.
 * After the lock it registers a BackgroundCallback bound to the same reporter. stop removes and
 * stops the factory under the same lock, then unregisters the stored callback; the reporter and
 * listener objects are kept, so a later start reuses them.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.network.BuglyListenerFactory;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.plugin.monitor.PluginController;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

public final class BuglyPlugin extends BasePlugin {

    public static final String EMPTY = "";
    public ReportBatchManager reporter = null;
    public ListenerFactory listener = null;
    public boolean running = false;
    public final Object lock = new Object();
    public BackgroundCallback lifecycleCallback = null;

    /**
     * Falls back to a default FrameMonitorConfig when the config stored under this plugin's name
     * is missing or has another type.
     */
    public FrameMonitorConfig buildConfig() {
        BaseItem item = ConfigProxy.INSTANCE.getConfig().getPluginConfig(getPluginName());
        if (item instanceof FrameMonitorConfig) {
            return (FrameMonitorConfig) item;
        }
        return new FrameMonitorConfig();
    }

    @Override
    public String getPluginName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        // This check is done without the lock and repeated inside it, so two concurrent starts
        // cannot both start and add the factory.
        if (running) return;
        if (!PluginController.INSTANCE.canCollect(StringDecoder._se_v1("").intern())) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }

        synchronized (lock) {
            if (!running) {
                // The reporter and listener are created only on the first successful start and
                // survive stop, so restarting reuses the same instances and config.
                if (reporter == null) {
                    reporter = new ReportBatchManager(buildConfig(), new ReportDataStore());
                }
                if (listener == null) {
                    listener = new ListenerFactory(reporter);
                }
                listener.start();
                BuglyListenerFactory.getInstance().addFactory(listener);
                running = true;
                notifyStartResult(0, EMPTY);
            }
        }

        // The callback is created and registered outside the lock, on every call that gets past
        // the two early returns.
        BackgroundCallback callback = new BackgroundCallback(reporter);
        LifecycleCallback.register(callback);
        lifecycleCallback = callback;
        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    @Override
    public void stop() {
        // Same double check as start: cheap unlocked test, then a recheck under the lock that
        // start also holds.
        if (!running) return;
        synchronized (lock) {
            if (running) {
                BuglyListenerFactory.getInstance().removeFactory(listener);
                if (listener != null) {
                    listener.stop();
                }
                running = false;
                notifyStopResult(0, EMPTY);
            }
        }
        // Unregisters whichever callback the most recent start stored; the field is not cleared
        // afterwards.
        LifecycleCallback.unRegister(lifecycleCallback);
        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    public static class BackgroundCallback extends ActivityLifecycleAdapter {

        public final ReportBatchManager reporter;

        public BackgroundCallback(ReportBatchManager reporter) {
            this.reporter = reporter;
        }

        @Override
        public void onBackground() {
            // With no reporter, going to the background does nothing; otherwise the reporter only
            // schedules a flush here rather than sending inline.
            if (reporter != null) {
                Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                reporter.scheduleFlush(StringDecoder._se_v1("").intern());
            }
        }
    }
}
