package com.tencent.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.telrotro.shybase.bugly.BuglyCatchReporter;
import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.library.BuglyBuilder;
import com.tencent.bugly.library.BuglyCustomLog;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.proguard.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Job 95: Bugly.init, user data, custom log, then a caught exception from the app's reporter reaches the local upload endpoint. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuglyCrashReportTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void caughtExceptionIsBuiltAndUploadedToLocalServer() throws Exception {
        BlockingQueue<String> requests = new LinkedBlockingQueue<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            requests.add(exchange.getRequestURI() + "\n" + body.toString(StandardCharsets.UTF_8.name()));
            byte[] ok = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(ok);
            }
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        BuglyBuilder builder = new BuglyBuilder("test-app-id", "test-app-key");
        builder.serverHostType = "http://127.0.0.1:" + server.getAddress().getPort() + "/crash";
        builder.userId = "user-95";
        builder.appVersion = "1.0.0";
        assertTrue(Bugly.init(app, builder));
        Bugly.setCrashMonitorAble(100, true);
        Bugly.putUserData(app, "nickname", "tester");
        BuglyCustomLog.setCache(30 * 1024);
        BuglyCustomLog.i("job95", "before the crash");

        BuglyCatchReporter.INSTANCE.report(new IllegalStateException("job95 boom"), "extra-95", null);

        String request = requests.poll(20, TimeUnit.SECONDS);
        assertNotNull("no crash report reached the local endpoint", request);
        assertTrue(request, request.startsWith("/crash?appid=test-app-id"));
        assertTrue(request, request.contains("\"uin\":\"user-95\""));

        CrashDetailBean bean = ConfigManager.getInstance().crashRecordManager.records.get(0);
        assertEquals(IllegalStateException.class.getName(), bean.w);
        assertTrue(bean.x, bean.x.contains("job95 boom"));
        assertEquals("tester", bean.h0.get("nickname"));
        long deadline = System.currentTimeMillis() + 10000;
        while (!bean.g && System.currentTimeMillis() < deadline) Thread.sleep(50);
        assertTrue("upload result not recorded on the crash", bean.g);
    }
}
