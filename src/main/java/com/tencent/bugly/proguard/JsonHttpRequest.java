package com.tencent.bugly.proguard;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 同步 POST 一个 JSON，响应解析为 JSON 放在 response
 */
public class JsonHttpRequest {
    public static final int TIMEOUT_MS = 15000;
    public final URL url;
    public final JSONObject body;
    public JSONObject response = null;

    public JsonHttpRequest(URL url, JSONObject body) {
        this.url = url;
        this.body = body;
    }

    public void request() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    data.write(buf, 0, n);
                }
            }
            response = new JSONObject(new String(data.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogHelper.warnThrowable(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
