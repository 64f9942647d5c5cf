package com.tencent.rfix.loader.util;

import java.net.HttpURLConnection;

/**
 * 释放网络连接
 */
public class ConnectionCloser {

    public static void close(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
