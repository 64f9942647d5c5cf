package com.tencent.bugly.proguard;

import com.tencent.rmonitor.common.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 配置请求：把请求参数（AppMeta 的 JSON）POST 到配置地址，应答 JSON 读进 TimingRecord
 */
public class UrlHttpConnection implements HttpConnection {
    public static final int TIMEOUT_MS = 5000;

    public final URL url;
    public int resultCode = RESULT_FAILED;
    public final TimingRecord response = new TimingRecord();

    public UrlHttpConnection(URL url) {
        this.url = url;
    }

    @Override
    public void fetch(AppMeta appMeta) {
        resultCode = RESULT_FAILED;
        response.reset();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Content-Type", "application/json");
            JSONObject request = appMeta == null ? null : appMeta.toJson();
            byte[] body = (request == null ? "{}" : request.toString()).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
            }
            response.fromJson(new JSONObject(buffer.toString("UTF-8")));
            resultCode = response.extras != null ? RESULT_OK : RESULT_NO_CONFIG;
        } catch (Throwable th) {
            Logger.INSTANCE.exception(getClass().getSimpleName(), th);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public TimingRecord getResponse() {
        return response;
    }
}
