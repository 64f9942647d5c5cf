package com.tencent.bugly.traffic.custom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一次 HTTP 请求的记录：地址、各阶段时刻、收发字节、状态码与错误码，由 HttpTrafficEventListener 填写
 */
public class SocketInfo {
    public String url = "";
    public String host = "";
    public String ip = "";
    public int port = 0;
    public String method = "";
    public String protocol = "";
    public String type = "";
    public String pageId = "";
    public boolean ssl = false;
    public boolean isProxy = false;
    public boolean isDnsCache = false;
    public boolean gzip = false;
    public boolean chunked = false;
    public boolean isEnd = false;
    public boolean hasSaved = false;
    /** 1 WiFi，2 其它网络，3 无网络 */
    public int networkType = 0;
    /** 1 前台，2 后台 */
    public int frontState = 0;
    public int statusCode = 0;
    public int errorCode = 0;
    public long threadId = 0;
    public long startTimeStamp = 0;
    public long endTimeStamp = 0;
    public long dnsStart = 0;
    public long dnsEnd = 0;
    public long connStart = 0;
    public long connEnd = 0;
    public long sslConnStart = 0;
    public long sslConnEnd = 0;
    public long reqStart = 0;
    public long reqEnd = 0;
    public long respStart = 0;
    public long respEnd = 0;
    public long firstPacketPeriod = 0;
    public long sendBytes = 0;
    public long receivedBytes = 0;
    public final Map<String, String> requestHeaders = new ConcurrentHashMap<>();
    public final Map<String, String> responseHeaders = new ConcurrentHashMap<>();
}
