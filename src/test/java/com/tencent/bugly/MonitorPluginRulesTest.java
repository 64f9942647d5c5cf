package com.tencent.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.tencent.bugly.library.MonitorCallback;
import com.tencent.bugly.proguard.AppStateReporter;
import com.tencent.bugly.proguard.BatteryMonitor;
import com.tencent.bugly.proguard.CollectorPlugin;
import com.tencent.bugly.proguard.LayoutWatcherPlugin;
import com.tencent.bugly.proguard.MonitorPoller;
import com.tencent.bugly.proguard.SceneMonitorPlugin;
import com.tencent.bugly.proguard.SamplingConfig;
import com.tencent.bugly.proguard.ViewTracePlugin;
import com.tencent.bugly.proguard.n1;
import com.tencent.rmonitor.base.config.ConfigRegistry;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.looper.LooperMonitor;
import com.tencent.rmonitor.manager.RMonitorLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Monitor plugins: a plugin starts its monitor only when its config switches it on; the two app-state plugins share one
 * monitor, which stops only when both are off; the main-looper lag plugin holds one main-looper monitor until stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorPluginRulesTest {

    @Test
    public void switchedOnPluginsDriveTheirMonitors() {
        BaseInfo.app = RuntimeEnvironment.getApplication();
        BatteryMonitor battery = BatteryMonitor.InstanceHolder.INSTANCE;
        n1 batteryPlugin = new n1();
        batteryPlugin.start();
        assertFalse(battery.started);
        batteryPlugin.b_3.g = true;
        batteryPlugin.start();
        assertTrue(battery.started);
        batteryPlugin.stop();
        assertFalse(battery.started);

        // the state monitor's delivered config (blank plugin names: one entry serves every plugin)
        SamplingConfig delivered = new SamplingConfig();
        delivered.enabled = true;
        ConfigRegistry.getInstance().configs.put("", delivered);
        try {
            AppStateReporter state = AppStateReporter.Holder.instance;
            CollectorPlugin collector = new CollectorPlugin();
            ViewTracePlugin trace = new ViewTracePlugin();
            collector.config.g = true;
            collector.start();
            trace.start();
            assertTrue(state.started.get());
            collector.stop();
            assertTrue(state.started.get());
            trace.stop();
            assertFalse(state.started.get());
        } finally {
            ConfigRegistry.getInstance().configs.remove("");
            batteryPlugin.b_3.g = false;
        }
    }

    @Test
    public void mainLooperPluginKeepsOneMonitorUntilStopped() {
        LooperMonitor plugin = new LooperMonitor();
        plugin.start();
        assertTrue(plugin.monitor.isStarted());
        assertSame(Looper.getMainLooper(), plugin.monitor.looper);
        Object first = plugin.monitor;
        plugin.start();
        assertSame(first, plugin.monitor);
        plugin.stop();
        assertNull(plugin.monitor);
    }

    @Test
    public void pollerKeepsItsCallbackWhenTheScenePluginComesOnTheLastTry() {
        MonitorPoller poller = new MonitorPoller();
        MonitorCallback callback = (name, value) -> { };
        poller.callback = callback;
        assertNull(poller.collectSample());
        assertNull(poller.collectSample());
        RMonitorLauncher.INSTANCE.addPlugin("", new SceneMonitorPlugin());
        try {
            assertNotNull(poller.collectSample());
            assertSame(callback, poller.callback);
        } finally {
            RMonitorLauncher.INSTANCE.removePlugin("");
        }
    }

    @Test
    public void layoutWatcherLetsGoOfADestroyedActivity() {
        LayoutWatcherPlugin.LayoutActivityListener listener = new LayoutWatcherPlugin().listener;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listener.attachLayoutListener(activity);
        assertEquals(1, listener.layoutListeners.size());
        listener.onDestroy(activity);
        assertEquals(0, listener.layoutListeners.size());
    }
}
