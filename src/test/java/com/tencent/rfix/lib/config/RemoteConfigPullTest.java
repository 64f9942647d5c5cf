package com.tencent.rfix.lib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.rdelivery.data.RDeliveryData;
import com.tencent.rdelivery.net.BaseProto;
import com.tencent.rdelivery.net.ServerUrlGenerator;
import com.tencent.rfix.entry.DefaultRFixApplicationLike;
import com.tencent.rfix.lib.RFixInitializer;
import com.tencent.rfix.lib.RFixParams;
import com.tencent.rfix.lib.listener.ListenerMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Job 97: RFix start-up pulls its remote config through RDelivery from the (local) config server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigPullTest {

    private ServerSocket server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.close();
        }
    }

    /** A one-request config server on 127.0.0.1: records "path body" and answers with a blank-keyed success envelope. */
    private BlockingQueue<String> startServer() throws Exception {
        BlockingQueue<String> requests = new ArrayBlockingQueue<>(4);
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String path = in.readLine().split(" ")[1];
                int length = 0;
                for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                char[] body = new char[length];
                for (int read = 0; read < length; ) {
                    read += in.read(body, read, length - read);
                }
                requests.add(path + " " + new String(body));
                socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 6\r\n\r\n{\"\":0}").getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the test fails on the missing request
            }
        }).start();
        ServerUrlGenerator.INSTANCE.getServerHosts().put(BaseProto.ServerType.RELEASE, "http://127.0.0.1:" + server.getLocalPort());
        return requests;
    }

    @Test
    public void initializePullsConfigAndReportsEmptyConfig() throws Exception {
        BlockingQueue<String> requests = startServer();
        BlockingQueue<ListenerMessage> events = new ArrayBlockingQueue<>(4);
        Application app = RuntimeEnvironment.getApplication();
        RFixParams params = new RFixParams("app-1", "key-1").setUserId("u1").setDeviceModel("Pixel");
        RFixInitializer.initialize(DefaultRFixApplicationLike.createApplicationLike(app), params,
                (eventType, code, data) -> {
                    if (data instanceof ListenerMessage) {
                        events.add((ListenerMessage) data);
                    }
                });

        String request = requests.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("/pull "));
        JSONObject body = new JSONObject(request.substring("/pull ".length()));
        assertEquals("app-1", body.getString("appID"));
        assertEquals("u1", body.getString("userID"));

        ListenerMessage message = events.poll(10, TimeUnit.SECONDS);
        assertEquals(RemoteConfigLoader.errorCodeEmpty, message.type);
        assertEquals(0, message.config.configId);
    }

    @Test
    public void appConfigWithoutValueStillEndsTheFetch() throws Exception {
        List<Integer> results = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        PatchManager manager = new PatchManager(app) {
            @Override
            protected void onResult(int type, ConfigResponse response) {
                results.add(type);
            }
        };
        RemoteConfigLoader loader = new RemoteConfigLoader(app, new RFixParams("app-1", "key-1"), manager);
        Method handle = RemoteConfigLoader.class.getDeclaredMethod("handleConfigData", RDeliveryData.class);
        handle.setAccessible(true);
        handle.invoke(loader, new RDeliveryData("app-1"));
        assertEquals(1, results.size());
        assertEquals(RemoteConfigLoader.errorCodeFailed, (int) results.get(0));
    }
}
