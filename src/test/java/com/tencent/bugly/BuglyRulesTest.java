package com.tencent.bugly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.upload.UploadProxy;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.proguard.BufferUtil;
import com.tencent.bugly.proguard.CrashStorage;
import com.tencent.bugly.proguard.ue;
import com.tencent.bugly.proguard.ReportUtils;
import com.tencent.bugly.proguard.CrashInitializer;
import com.tencent.bugly.proguard.DbStore;
import com.tencent.bugly.proguard.DbTable;
import com.tencent.bugly.proguard.HttpUploader;
import com.tencent.bugly.proguard.JsErrorInfo;
import com.tencent.bugly.proguard.UploadTask2;
import com.tencent.bugly.proguard.RequestHeader2;
import com.tencent.bugly.proguard.nh;
import com.tencent.bugly.proguard.rh;
import com.tencent.bugly.proguard.StrategyConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Rules the crash SDK rests on: request frequency limit, packet wrapper round trip, crash merging/retry, JCE config, signed upload URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuglyRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sameBusinessMayReportOnlyOncePerIntervalUnlessDebug() {
        DbStore.getInstance(context, new ArrayList<DbTable>());
        CrashInitializer.debugEnabled = false;
        rh dispatcher = new rh(context);
        assertTrue(dispatcher.a(1001));
        dispatcher.a(1001, System.currentTimeMillis());
        assertFalse(dispatcher.a(1001));
        assertTrue(dispatcher.a(830));
        CrashInitializer.debugEnabled = true;
        assertTrue(dispatcher.a(1001));
        CrashInitializer.debugEnabled = false;
        dispatcher.a(1001, System.currentTimeMillis() - 30000L);
        assertTrue(dispatcher.a(1001));
    }

    @Test
    public void memoryLogBufferStaysWithinItsLimit() {
        BufferUtil.outputBuilder = new StringBuilder();
        BufferUtil.logBuffer = new StringBuilder();
        BufferUtil.setMaxBufferSize(200);
        try {
            for (int i = 0; i < 50; i++) {
                BufferUtil.appendToBuffer("I", "tag", "line " + i);
            }
            assertTrue(BufferUtil.logBuffer.toString(), BufferUtil.logBuffer.length() <= 200);
            assertTrue(BufferUtil.logBuffer.toString().endsWith("line 49"));
        } finally {
            BufferUtil.setMaxBufferSize(BufferUtil.DEFAULT_BUFFER_SIZE);
        }
    }

    @Test
    public void logFileThatCouldNotBeWrittenIsTriedAgainLater() {
        BufferUtil.outputBuilder = new StringBuilder();
        BufferUtil.logBuffer = new StringBuilder();
        BufferUtil.setMaxBufferSize(200);
        BufferUtil.logFile = null;
        BufferUtil.logFilePath = "/no/such/dir/bugly.log";
        try {
            for (int i = 0; i < 20; i++) {
                BufferUtil.writeToFile("I", "tag", "line " + i);
            }
            assertFalse(BufferUtil.flushing); // the next write tries the file again
            assertTrue(BufferUtil.logBuffer.toString(), BufferUtil.logBuffer.length() <= 200);
        } finally {
            BufferUtil.setMaxBufferSize(BufferUtil.DEFAULT_BUFFER_SIZE);
            BufferUtil.logFile = null;
            BufferUtil.flushing = false;
        }
    }

    @Test
    public void jsErrorKeepsItsNameAndMessage() {
        JsErrorInfo error = new JsErrorInfo();
        error.name = "TypeError";
        error.message = "x is undefined";
        error.columnNumber = 7;
        Map<String, String> map = error.toMap();
        assertEquals("TypeError", map.get(JsErrorInfo.NAME_KEY));
        assertEquals("x is undefined", map.get(JsErrorInfo.MESSAGE_KEY));
        assertEquals("7", map.get(JsErrorInfo.COLUMN_NUMBER_KEY));
    }

    @Test
    public void uniPacketCarriesNamedStructRoundTrip() {
        RequestHeader2 header = new RequestHeader2();
        header.flags = 7;
        header.appId = "app-1";
        nh packet = new nh();
        packet.g();
        packet.b("", header);
        nh decoded = new nh();
        decoded.g();
        decoded.a(packet.b());
        RequestHeader2 back = decoded.d("", new RequestHeader2());
        assertEquals(7, back.flags);
        assertEquals("app-1", back.appId);
    }

    @Test
    public void repeatedCrashIsMergedAndUploadedOrExhaustedOnesAreNotRetried() {
        CrashStorage storage = new CrashStorage(0, context, null, null, null, null, null);
        storage.saveRecord(crash("digest-a", 1000L));
        storage.saveRecord(crash("digest-a", 2000L));
        CrashDetailBean other = crash("digest-b", 3000L);
        storage.saveRecord(other);
        assertEquals(2, storage.records.size());
        assertEquals(1, storage.records.get(0).C);
        assertEquals(2000L, storage.records.get(0).A);

        storage.records.get(0).g = true;
        other.u = CrashStorage.MAX_UPLOAD_RETRY;
        assertTrue(storage.collectCrashesForUpload().isEmpty());
        other.u = 1;
        assertEquals(Collections.singletonList(other), storage.collectCrashesForUpload());
    }

    @Test
    public void strategyConfigSurvivesJceRoundTripAndGzip() {
        StrategyConfig config = new StrategyConfig();
        config.q = false;
        config.t = "http://127.0.0.1:1/strategy";
        config.u = "http://127.0.0.1:1/upload";
        config.w = Collections.singletonMap("k", "v");
        config.x = 42L;
        byte[] packed = ReportUtils.compressOrEncode(ue.a(config), 2);
        StrategyConfig decoded = ue.a(ReportUtils.decompressOrDecode(packed, 2), StrategyConfig.class);
        assertFalse(decoded.q);
        assertEquals(config.t, decoded.t);
        assertEquals(config.u, decoded.u);
        assertEquals("v", decoded.w.get("k"));
        assertEquals(42L, decoded.x);
    }

    @Test
    public void uploadUrlIsSignedWithMd5OfAppIdTimeAndBody() throws Exception {
        UploadProxy proxy = new UploadProxy(context, "app-1");
        ReportData data = new ReportData("uin", 1, "crash", new JSONObject().put("a", 1));
        String params = proxy.getMD5Params(data);
        String time = params.replaceAll(".*timestamp=(\\d+).*", "$1");
        assertTrue(params, params.startsWith("?appid=app-1&timestamp="));
        assertTrue(params.endsWith("&sign=" + UploadProxy.md5("app-1" + time + proxy.buildBody(data))));
    }

    @Test
    public void uploadFollowsARedirectToTheNewLocation() {
        final List<String> asked = new ArrayList<>();
        HttpUploader uploader = new HttpUploader(context) {
            @Override
            public HttpURLConnection writeRequest(String url, byte[] body, String net, Map<String, String> headers) {
                asked.add(url);
                return new HttpURLConnection(null) {
                    @Override public int getResponseCode() { return asked.size() == 1 ? 302 : 200; }
                    @Override public String getHeaderField(String name) { return "http://127.0.0.1:1/moved"; }
                    @Override public InputStream getInputStream() { return new ByteArrayInputStream(new byte[]{7}); }
                    @Override public void disconnect() { }
                    @Override public boolean usingProxy() { return false; }
                    @Override public void connect() { }
                };
            }
        };
        rh.a(context);
        UploadTask2 task = new UploadTask2(context, 0, 0, null, "", "", null, false, false);
        assertArrayEquals(new byte[]{7}, uploader.sendWithRetry("http://127.0.0.1:1/up", new byte[]{1}, task, null));
        assertEquals(Arrays.asList("http://127.0.0.1:1/up", "http://127.0.0.1:1/moved"), asked);
    }

    private static CrashDetailBean crash(String digest, long time) {
        CrashDetailBean bean = new CrashDetailBean();
        bean.D = digest;
        bean.A = time;
        return bean;
    }
}
