package com.tencent.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.network.ClientBuilder;
import com.tencent.bugly.proguard.BaseItem;
import com.tencent.bugly.proguard.BuglyPlugin;
import com.tencent.bugly.proguard.EventPlugin;
import com.tencent.bugly.proguard.FrameMonitorConfig;
import com.tencent.bugly.proguard.HttpConnection;
import com.tencent.bugly.proguard.RemoteConfigFetcher;
import com.tencent.bugly.proguard.ReportBatchManager;
import com.tencent.bugly.proguard.ReportBuffer;
import com.tencent.bugly.proguard.ReportCacheManager;
import com.tencent.bugly.proguard.ReportData2;
import com.tencent.bugly.proguard.SdkInfoRecorder;
import com.tencent.bugly.proguard.StrategyCache;
import com.tencent.bugly.proguard.UrlHttpConnection;
import com.tencent.bugly.proguard.UserDataStore;
import com.tencent.bugly.proguard.UserMetaData;
import com.tencent.bugly.proguard.UserMetaManager2;
import com.tencent.bugly.proguard.of;
import com.tencent.bugly.traffic.custom.CustomTrafficStatistic;
import com.tencent.bugly.traffic.custom.SocketInfo;
import com.tencent.rmonitor.base.config.ConfigRegistry;
import com.tencent.rmonitor.base.config.source.ConfigSource;
import com.tencent.rmonitor.manager.RMonitorLauncher;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rules of the traffic/network monitor and the remote config chain: call records, batching threshold, config result codes, user data limits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuglyTrafficConfigTest {
    private HttpServer server;
    private final String[] answer = {"200", "{}"};

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void okHttpCallIsRecordedAsTrafficAndQueuedAsNetworkRecordWhileThePluginRuns() throws Exception {
        ConfigRegistry.getInstance().configs.put("", new BaseItem("", true, 10, 1.0F));
        android.content.Context before = SdkInfoRecorder.appContext;
        SdkInfoRecorder.appContext = RuntimeEnvironment.getApplication();
        BuglyPlugin plugin = new BuglyPlugin();
        plugin.start();
        try {
            assertTrue(plugin.isRunning());
            OkHttpClient client = ClientBuilder.configBuilder(new OkHttpClient.Builder()).build();
            answer[1] = "hello";
            try (Response response = client.newCall(new Request.Builder().url(url()).build()).execute()) {
                assertEquals("hello", response.body().string());
            }
            List<SocketInfo> traffic = CustomTrafficStatistic.getInstance().takeHttpQueue();
            assertEquals(1, traffic.size());
            SocketInfo info = traffic.get(0);
            assertEquals(200, info.statusCode);
            assertEquals("GET", info.method);
            assertTrue(info.receivedBytes >= 5);
            assertTrue(info.endTimeStamp >= info.startTimeStamp);

            assertEquals(1, plugin.reporter.queue.size());
            ReportData2 record = plugin.reporter.queue.peek();
            assertNotNull(record.params);
            assertFalse(record.hasError);

            plugin.stop();
            try (Response response = client.newCall(new Request.Builder().url(url()).build()).execute()) {
                response.body().string();
            }
            assertEquals(1, plugin.reporter.queue.size());
        } finally {
            plugin.stop();
            ConfigRegistry.getInstance().configs.remove("");
            SdkInfoRecorder.appContext = before;
        }
    }

    @Test
    public void recordsWaitAsPendingUntilTheBatchSizeIsReached() {
        FrameMonitorConfig config = new FrameMonitorConfig();
        config.maxRecords = 3;
        config.maxCount2 = 2;
        Store store = new Store();
        ReportBatchManager batch = new ReportBatchManager(config, store);

        batch.enqueue(new ReportData2());
        batch.flushBatches(config.maxRecords, config.maxCount2);
        assertNotNull(batch.pendingData);
        assertEquals(1, batch.pendingCount);
        assertEquals("d", String.join(",", store.calls));

        batch.enqueue(new ReportData2());
        batch.flushBatches(config.maxRecords, config.maxCount2);
        assertNull(batch.pendingData);
        assertEquals(0, batch.pendingCount);
        assertEquals("d,c", String.join(",", store.calls));
        assertTrue(batch.queue.isEmpty());
    }

    @Test
    public void configRequestResultCodesAndCachedFallback() throws Exception {
        UrlHttpConnection connection = new UrlHttpConnection(new URL(url()));
        answer[0] = "500";
        connection.fetch(null);
        assertEquals(HttpConnection.RESULT_FAILED, connection.getResultCode());
        answer[0] = "200";
        answer[1] = "{\"\": 7}";
        connection.fetch(null);
        assertEquals(HttpConnection.RESULT_NO_CONFIG, connection.getResultCode());

        // a config answer is saved and parsed into the strategy cache; a failed request keeps the cached one
        android.content.Context before = SdkInfoRecorder.appContext;
        SdkInfoRecorder.appContext = RuntimeEnvironment.getApplication();
        try {
            UserMetaData.getInstance(RuntimeEnvironment.getApplication());
            assertTrue(UserMetaManager2.canReport()); // the main process, not paused
            RemoteConfigFetcher fetcher = new RemoteConfigFetcher();
            fetcher.setUserMeta(new UserMeta());
            fetcher.setUrl(url());
            StrategyCache cache = new StrategyCache();
            answer[1] = "{\"\": {\"\": 0.25}}";
            fetcher.dispatch(cache, ConfigSource.FORCE);
            assertEquals(0.25F, cache.sampleRatio, 0.0001F);

            answer[0] = "500";
            StrategyCache again = new StrategyCache();
            fetcher.dispatch(again, ConfigSource.FORCE);
            assertEquals(0.25F, again.sampleRatio, 0.0001F);

            // while reporting is paused no request is made: the cached config is used
            answer[0] = "200";
            answer[1] = "{\"\": {\"\": 0.5}}";
            UserMetaManager2.setPaused(true);
            StrategyCache paused = new StrategyCache();
            fetcher.dispatch(paused, ConfigSource.FORCE);
            assertEquals(0.25F, paused.sampleRatio, 0.0001F);
        } finally {
            UserMetaManager2.setPaused(false);
            SdkInfoRecorder.appContext = before;
        }
    }

    @Test
    public void userDataKeysAreCheckedAndEntriesLimited() throws Exception {
        UserDataStore store = new UserDataStore(5, 2);
        assertFalse(store.putUserData("", "v"));
        assertFalse(store.putUserData("toolong", "v"));
        assertTrue(store.putUserData("a", "1"));
        assertTrue(store.putUserData("b", null));
        assertFalse(store.putUserData("c", "3"));
        assertTrue(store.putUserData("a", "2"));
        assertEquals("2", store.getUserData("a"));
        assertEquals("", store.getUserData("b"));
        assertEquals("{\"a\":\"2\"}", store.toJson().toString());
        assertEquals("2", store.removeUserData("a"));
        assertNull(store.getUserData("a"));
    }

    @Test
    public void customEventsAreCheckedQueuedWhileIdleAndHandedToTheStartedPlugin() {
        ReportBuffer buffer = new ReportBuffer();
        assertNull(buffer.buildEvent(1L, "", null, null));
        assertNull(buffer.buildEvent(1L, String.join("", Collections.nCopies(65, "n")), null, null));
        assertNull(buffer.buildEvent(1L, "e", Collections.singletonMap("m", Double.NaN), null));
        assertNull(buffer.buildEvent(1L, "e", null, Collections.singletonMap("a", "")));
        Map<String, Double> tooMany = new HashMap<>();
        for (int i = 0; i <= 50; i++) {
            tooMany.put("m" + i, 1.0);
        }
        assertNull(buffer.buildEvent(1L, "e", tooMany, null));

        assertTrue(buffer.dispatchEvent("e", buffer.buildEvent(1L, "e", null, null)));
        assertEquals(1, buffer.pendingQueue.size());

        EventPlugin plugin = new EventPlugin();
        plugin.start();
        try {
            assertEquals(plugin, RMonitorLauncher.INSTANCE.getPlugin(plugin.getPluginName(), false));
            buffer.applyPlugin(plugin, true);
            assertEquals(ReportBuffer.STATE_ACTIVE, buffer.state);
            assertTrue(buffer.pendingQueue.isEmpty());
            assertTrue(buffer.dispatchEvent("e", buffer.buildEvent(2L, "e", null, null)));
        } finally {
            plugin.stop();
        }
        assertNull(RMonitorLauncher.INSTANCE.getPlugin(plugin.getPluginName(), false));
        buffer.applyPlugin(null, false);
        assertFalse(buffer.recordEvent(3L, "e", null, null));
        assertTrue(buffer.pendingQueue.isEmpty());
    }

    /** The report store's calls, in order (d: saved as pending, b: updated, c: deleted). */
    private static final class Store implements of {
        final List<String> calls = new ArrayList<>();

        @Override
        public boolean a(ReportData data) {
            calls.add("a");
            return true;
        }

        @Override
        public boolean b(ReportData data) {
            calls.add("b");
            return true;
        }

        @Override
        public boolean c(ReportData data) {
            calls.add("c");
            return true;
        }

        @Override
        public boolean d(ReportData data) {
            calls.add("d");
            return true;
        }
    }

    @Test
    public void fileReportThatFailsAfterItsSignatureIsNotTakenAsSent() throws Exception {
        ReportCacheManager manager = new ReportCacheManager();
        manager.initialized = true;
        manager.serverUrl = new URL(url());
        manager.extraJson = new JSONObject();
        answer[1] = "{\"\": 0}"; // the signature request succeeds (blank keys)
        // no user meta: building the report throws, so the caller must keep the file
        assertFalse(manager.reportFile(new File("log.zip"), "h", "s", "p"));
    }
}
