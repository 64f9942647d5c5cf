package com.tencent.bugly.common.reporter.upload;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 一次上报请求：打开到上报地址的 POST 连接（带请求头），由子类写正文、读回应
 */
public abstract class QAPMUpload {
    public static final int TIMEOUT_MS = 15000;

    public final URL url;

    public QAPMUpload(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }

    /** 打开连接；地址打不开时为 null */
    public HttpURLConnection connectionBuilder(Map<String, String> headers) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // a header with a blank (hidden) name is not sent
                    if (header.getKey() != null && !header.getKey().isEmpty()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            return connection;
        } catch (Throwable t) {
            return null;
        }
    }

    public abstract void request();
}
