package com.tencent.bugly.proguard;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * 上报使用的 HTTP 代理设置
 */
public class NetworkUtils {
    public static Proxy proxy = null;

    public static void setProxy(String host, int port) {
        proxy = host == null || host.isEmpty() ? null : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }

    public static void setProxyAddress(InetAddress address, int port) {
        proxy = address == null ? null : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(address, port));
    }
}
