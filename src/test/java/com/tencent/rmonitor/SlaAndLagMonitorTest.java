package com.tencent.rmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.proguard.BaseItem;
import com.tencent.bugly.proguard.LooperDelayMonitor;
import com.tencent.bugly.proguard.LooperMonitor2;
import com.tencent.bugly.proguard.PageLaunchPlugin;
import com.tencent.bugly.proguard.SampleConfig;
import com.tencent.bugly.proguard.RatioConfig;
import com.tencent.bugly.proguard.SampleController;
import com.tencent.bugly.proguard.SlaProxy;
import com.tencent.rmonitor.base.config.ConfigRegistry;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.meta.LooperMeta;
import com.tencent.rmonitor.base.plugin.listener.ILooperListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.looper.LooperReport;
import com.tencent.rmonitor.looper.MonitorInfo;
import com.tencent.rmonitor.pagelaunch.PageLaunchMonitor;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.sla.AttaEventReporter;
import com.tencent.rmonitor.sla.SlaScheduler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Job 97 (monitoring internals): SLA events reach the local report endpoint; a stalled looper is sampled and its lag report uploaded there; the main-looper delay monitor reports a stalled message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlaAndLagMonitorTest {
    private HttpServer server;
    private final String serverUrl = ReporterMachine.serverUrl;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        ReporterMachine.serverUrl = serverUrl;
        LooperDelayMonitor.unregister();
    }

    private BlockingQueue<String> startEndpoint() throws Exception {
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            bodies.add(body.toString(StandardCharsets.UTF_8.name()));
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("{}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        ReporterMachine.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/rmonitor";
        BaseInfo.app = RuntimeEnvironment.getApplication();
        BaseInfo.userMeta.appId = "app-97";
        BaseInfo.userMeta.appKey = "key-97";
        BaseInfo.userMeta.appVersion = "9.7";
        return bodies;
    }

    @Test
    public void slaEventsReachLocalEndpointOnlyWhenSampled() throws Exception {
        BlockingQueue<String> bodies = startEndpoint();

        // sampling ratio 0: the event is dropped before it is held
        RatioConfig none = new RatioConfig();
        SampleController.getInstance().updateConfig(none);
        SlaProxy.getInstance().reportEvent("", 1, 0, 12L);
        assertEquals(0, AttaEventReporter.Companion.getInstance().pendingCount());

        // every event sampled: the SLA reporter holds it, the scheduler's upload sends it
        RatioConfig all = new RatioConfig();
        all.parseJson(new JSONObject().put("", 1.0));
        SampleController.getInstance().updateConfig(all);
        SlaProxy.getInstance().reportEvent("", 1, 7, 12L);
        assertEquals(1, AttaEventReporter.Companion.getInstance().pendingCount());
        SlaScheduler.getInstance().upload();
        String held = bodies.poll(20, TimeUnit.SECONDS);
        assertNotNull("held SLA event not uploaded", held);
        assertTrue(held, held.contains("app-97"));
        assertEquals(0, AttaEventReporter.Companion.getInstance().pendingCount());

        // the launch timer's flush reports its event at once
        SlaScheduler.getInstance().startTimer();
        SlaScheduler.getInstance().flush();
        String timed = bodies.poll(20, TimeUnit.SECONDS);
        assertNotNull("launch timer event not uploaded", timed);
        assertTrue(SlaScheduler.getInstance().flushed);
    }

    @Test
    public void stalledLooperIsSampledAndItsStackReportedToEndpoint() throws Exception {
        BlockingQueue<String> bodies = startEndpoint();
        BlockingQueue<LooperMeta> seen = new LinkedBlockingQueue<>();
        ILooperListener listener = seen::add;
        ListenerManager.looperListener.addListener(listener);
        HandlerThread worker = new HandlerThread("lag-97");
        worker.start();
        SampleConfig config = new SampleConfig();
        config.ratio = 1F;
        config.intervalMillis = 100L;
        config.sizeLimit = 20L;
        LooperMonitor2 monitor = new LooperMonitor2(worker.getLooper(), config);
        try {
            assertFalse("a lag without stacks is not reported", LooperReport.INSTANCE.gotoReport(new MonitorInfo()));
            monitor.start();
            new Handler(worker.getLooper()).post(SlaAndLagMonitorTest::stall);

            assertEquals("lag-97", seen.poll(20, TimeUnit.SECONDS).threadName);
            String body = bodies.poll(20, TimeUnit.SECONDS);
            assertNotNull("lag report not uploaded", body);
            assertTrue(body, body.contains("SlaAndLagMonitorTest.stall"));
        } finally {
            monitor.stop();
            worker.quitSafely();
            ListenerManager.looperListener.removeListener(listener);
        }
    }

    @Test
    public void shownPageLaunchWithItsSpanIsReportedWhenAppGoesToBackground() throws Exception {
        BlockingQueue<String> bodies = startEndpoint();
        // the SDK's lifecycle hub follows this test's Application (each test has a fresh one)
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(LifecycleCallback.INSTANCE);
        PageLaunchPlugin plugin = new PageLaunchPlugin();
        plugin.start();
        assertFalse("no plugin config yet: the plugin stays off", plugin.isRunning());
        BaseItem config = new BaseItem("", true, 10, 1F);
        ConfigRegistry.getInstance().configs.put("", config);
        plugin.start();
        assertTrue(plugin.isRunning());
        try {
            ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).create();
            PageLaunchMonitor.getInstance().startSpan(page.get(), "load-97", null);
            PageLaunchMonitor.getInstance().endSpan(page.get(), "load-97");
            page.start().postCreate(null).resume().visible().windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
            PageLaunchMonitor.getInstance().lifecycleListener.onBackground();

            String body = bodies.poll(20, TimeUnit.SECONDS);
            assertNotNull("page launch not uploaded", body);
            assertTrue(body, body.contains("load-97"));
        } finally {
            plugin.stop();
            ConfigRegistry.getInstance().configs.remove("");
        }
    }

    /** Busy for 300 ms of real time (for the stack sampler) and of the test clock (for the dispatch time). */
    private static void stall() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException ignored) {
        }
        SystemClock.sleep(300);
    }

    @Test
    @LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
    public void stalledMainLooperMessageIsReportedAboveThresholdOnly() throws Exception {
        BlockingQueue<JSONObject> lags = new LinkedBlockingQueue<>();
        LooperDelayMonitor.register(200L, lags::add);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> { });
        main.post(() -> SystemClock.sleep(400));

        JSONObject lag = lags.poll(10, TimeUnit.SECONDS);
        assertNotNull("stalled message not reported", lag);
        assertTrue(lag.toString(), lag.getLong("delay") >= 400L);
        assertFalse("a short message was reported too", lags.poll(500, TimeUnit.MILLISECONDS) != null);
    }
}
