/*
 * Collects per-call network metrics for OkHttp. When a call starts and the plugin config enables
 * it, a SocketInfo is created and keyed by the Call in a static map. Each later lifecycle event
 * stamps times, byte counts, addresses or error codes onto that record. A call ends in finishCall,
 * reached from callEnd, callFailed or connectFailed, which fills in the thread and end time,
 * queues the record with CustomTrafficStatistic and drops it from the map. Resolved host-to-IP
 * pairs go into a shared cache so a record that lacks a host can recover its IP, and every event
 * is also passed on to an optional delegate listener.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.network.NetworkWatcher;
import com.tencent.bugly.traffic.custom.CustomTrafficStatistic;
import com.tencent.bugly.traffic.custom.SocketInfo;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Records timing and traffic of each OkHttp call into a {@link SocketInfo}
 * and forwards every event to an optional wrapped listener.
 */
public class HttpTrafficEventListener extends EventListener {

    public static final String EMPTY = "";

    /**
     * Shared by all instances. It maps a host name to the last IP seen for it in connectEnd or
     * connectFailed, and fillSocketInfo reads it back.
     */
    public static final ConcurrentHashMap<String, String> hostIpCache = new ConcurrentHashMap<>();
    /**
     * Live records for in-flight calls, shared across all listener instances. Entries are added
     * only by callStart (through getSocketInfo with create true) and removed only in finishCall.
     */
    public static final ConcurrentHashMap<Call, SocketInfo> socketInfos = new ConcurrentHashMap<>();
    /**
     * Wrapped listener that receives each event after this listener's own work. requestHeadersEnd
     * is the exception and forwards first. When this is null, nothing is forwarded.
     */
    public EventListener delegate = null;
    /**
     * Reset from the plugin config at every callStart. Because it is an instance field, a listener
     * used for several calls applies the value from the most recent callStart to all of them.
     */
    public boolean enabled = false;

    /**
     * Static filter checked in requestHeadersEnd. When it is set, header bytes and the URL are
     * recorded only if the request's header value is absent or contains this text.
     */
    public static String headerFilter;

    public HttpTrafficEventListener() {
    }

    public HttpTrafficEventListener(EventListener eventListener) {
        delegate = eventListener;
    }

    /**
     * Sets gzip or chunked on the record when socketInfo.requestHeaders maps either of two decoded
     * keys to its matching decoded value, compared ignoring case. A key mapped to null sets
     * nothing, because equalsIgnoreCase(null) is false. A null socketInfo makes the call a no-op.
     */
    public static void applyHeaderFlags(Headers headers, Map<String, String> map, SocketInfo socketInfo) {
        String value;
        if (socketInfo != null) {
            String s = StringDecoder._se_v1("").intern();
            if (socketInfo.requestHeaders.containsKey(s)) {
                value = socketInfo.requestHeaders.get(s);
                String s2 = StringDecoder._se_v1("").intern();
                if (s2.equalsIgnoreCase(value)) {
                    socketInfo.gzip = true;
                }
            }
            String s1 = StringDecoder._se_v1("").intern();
            if (socketInfo.requestHeaders.containsKey(s1)) {
                value = socketInfo.requestHeaders.get(s1);
                String s3 = StringDecoder._se_v1("").intern();
                if (s3.equalsIgnoreCase(value)) {
                    socketInfo.chunked = true;
                }
            }
        }
    }

    /**
     * Returns the call's record. With create true, a missing record is built and stored. With
     * create false, an unknown call yields null, which is how every event other than callStart
     * skips calls that were never started or are already finished.
     */
    public final SocketInfo getSocketInfo(Call call, boolean create) {
        ConcurrentHashMap<Call, SocketInfo> infos = socketInfos;
        SocketInfo info = infos.get(call);
        SocketInfo info1 = null;
        if ((info == null) && create) {
            info1 = new SocketInfo();
            infos.put(call, info1);
            return info1;
        } else {
            return info;
        }
    }

    /**
     * Runs once per finished call. If no connect event supplied a host but the URL is known, the
     * host is parsed from the URL and the IP is taken from hostIpCache. The IP stays null when no
     * connect event ever recorded that host, and a malformed URL is only logged, leaving the host
     * empty.
     */
    public final void fillSocketInfo(SocketInfo info) {
        info.threadId = Thread.currentThread().getId();
        info.endTimeStamp = System.currentTimeMillis();

        if (TextUtils.isEmpty(info.host) && !TextUtils.isEmpty(info.url)) {
            try {
                URL url = new URL(info.url);
                info.host = url.getHost();
                info.ip = hostIpCache.get(info.host);
            } catch (Throwable th) {
                Logger.INSTANCE.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), th.getMessage());
            }
        }
    }

    /**
     * Maps the exception to a code and stores it in both errorCode and statusCode. The checks run
     * in a fixed order and the first match wins.
     */
    public final void setErrorCode(Exception exception, SocketInfo socketInfo) {
        if (exception instanceof IOException) {
            if (isSocketException(exception)) {
                socketInfo.errorCode = 911;
                socketInfo.statusCode = 911;
                return;
            }
            // An IOException whose message contains a decoded marker gets 917 before the subclass
            // checks below. For example, an UnknownHostException carrying that text is reported as
            // 917, not 901.
            String message = exception.getMessage();
            if (message != null && message.contains(StringDecoder._se_v1("").intern())) {
                socketInfo.errorCode = 917;
                socketInfo.statusCode = 917;
                return;
            }
        }
        // These subclass checks are reached only when neither IOException check above matched.
        if (exception instanceof UnknownHostException) {
            socketInfo.errorCode = 901;
            socketInfo.statusCode = 901;
            return;
        } else if (exception instanceof SocketTimeoutException) {
            socketInfo.errorCode = 903;
            socketInfo.statusCode = 903;
            return;
        } else if (exception instanceof ConnectException) {
            socketInfo.errorCode = 902;
            socketInfo.statusCode = 902;
            return;
        } else {
            if (exception instanceof MalformedURLException) {
                socketInfo.errorCode = 900;
                socketInfo.statusCode = 900;
                return;
            }
            if (exception instanceof SSLException) {
                socketInfo.errorCode = 908;
                socketInfo.statusCode = 908;
                return;
            }
        }

        // Any other exception, including a plain IOException with no matching message, is reported
        // as -1.
        socketInfo.errorCode = -1;
        socketInfo.statusCode = -1;
    }

    /**
     * Does nothing while disabled. Otherwise it queues the record if one exists and removes the
     * map entry in every case. After removal, later events for the same call find no record, so a
     * record is queued at most once unless callStart creates a new one.
     */
    public final void finishCall(Call call) {
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                fillSocketInfo(socketInfo);
                CustomTrafficStatistic.getInstance().addHttpToQueue(socketInfo);
            }
            socketInfos.remove(call);
        }
    }

    /**
     * 判断是否是SocketException异常
     *
     * @param exception
     * @return
     */
    public final boolean isSocketException(Exception exception) {
        // Returns true only for a SocketException whose message contains a decoded marker. A null
        // message makes contains throw; the catch below logs that and returns false.
        try {
            if (exception != null && (exception instanceof SocketException) && exception.getMessage().contains(StringDecoder._se_v1("").intern()))
                return true;
            return false;
        } catch (Exception e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return false;
        }

    }

    @Override
    public void callEnd(Call call) {
        // isEnd and hasSaved are set before finishCall so that the queued record carries them.
        super.callEnd(call);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                socketInfo.isEnd = true;
                socketInfo.hasSaved = true;
                finishCall(call);
            }
        }
        if (delegate != null) {
            delegate.callEnd(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                // The error code is set before finishCall queues the record, so the failure
                // travels with it.
                setErrorCode(ioe, socketInfo);
                finishCall(call);
            }
        }
        if (delegate != null) {
            delegate.callFailed(call, ioe);
        }
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // If the plugin is disabled here, no record is created. Every later event for this call
        // then finds none and records nothing.
        enabled = ConfigProxy.INSTANCE.getConfig().getPluginConfig(StringDecoder._se_v1("").intern()).enabled;
        if (enabled) {
            // A failure while gathering fields is only logged. The record is already in the map,
            // so it keeps whatever fields were set before the failure.
            try {
                SocketInfo socketInfo = getSocketInfo(call, true);
                NetworkWatcher networkWatcher = NetworkWatcher.INSTANCE;
                // networkType is 1 for Wi-Fi, 2 for another available network and 3 when none is
                // available. frontState below is 1 in the foreground and 2 otherwise.
                if (networkWatcher.isWifiAvailable()) {
                    socketInfo.networkType = 1;
                } else if (networkWatcher.isNetAvailable()) {
                    socketInfo.networkType = 2;
                } else {
                    socketInfo.networkType = 3;
                }

                if (LifecycleCallback.INSTANCE.isCurrentForeground()) {
                    socketInfo.frontState = 1;
                } else {
                    socketInfo.frontState = 2;
                }

                socketInfo.type = StringDecoder._se_v1("").intern();
                socketInfo.pageId = SceneManager.getTopSceneOrActivity();
                socketInfo.startTimeStamp = System.currentTimeMillis();
                socketInfo.method = call.request().method();
                // This URL may be replaced later by requestHeadersEnd with the URL of the request
                // actually sent.
                socketInfo.url = call.request().url().toString();
                socketInfo.protocol = call.request().url().url().getProtocol();
                socketInfo.ssl = call.request().isHttps();
            } catch (Throwable e) {
                Logger logger = Logger.INSTANCE;
                String msg = StringDecoder._se_v1("").intern() + e.getMessage();
                String s4 = StringDecoder._se_v1("").intern();
                logger.w(s4, msg);
            }
        }
        if (delegate != null) {
            delegate.callStart(call);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                socketInfo.connEnd = System.currentTimeMillis();
                // Proxy.NO_PROXY has a null address, so a direct connection records isProxy as
                // false.
                socketInfo.isProxy = proxy.address() != null;
                try {
                    // An unresolved socket address has no InetAddress, so port, ip and host are
                    // left unchanged. getHostName may perform a reverse name lookup.
                    InetAddress address = inetSocketAddress.getAddress();
                    if (address != null) {
                        socketInfo.port = inetSocketAddress.getPort();
                        socketInfo.ip = inetSocketAddress.getAddress().getHostAddress();
                        socketInfo.host = inetSocketAddress.getHostName();
                        hostIpCache.put(socketInfo.host, socketInfo.ip);
                    }
                } catch (Throwable th) {
                    Logger.INSTANCE.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                }
            }
        }
        if (delegate != null) {
            delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException iOException) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, iOException);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                // Closes any TLS or connect timing span that was opened but never ended, using the
                // failure time. Otherwise the end would stay 0 in the queued record.
                if (socketInfo.sslConnStart != 0 && socketInfo.sslConnEnd == 0) {
                    socketInfo.sslConnEnd = System.currentTimeMillis();
                }
                if (socketInfo.connStart != 0 && socketInfo.connEnd == 0) {
                    socketInfo.connEnd = System.currentTimeMillis();
                }
                try {
                    InetAddress address = inetSocketAddress.getAddress();
                    if (address != null) {
                        socketInfo.port = inetSocketAddress.getPort();
                        socketInfo.ip = inetSocketAddress.getAddress().getHostAddress();
                        socketInfo.host = inetSocketAddress.getHostName();
                        hostIpCache.put(socketInfo.host, socketInfo.ip);
                    }
                } catch (Throwable th) {
                    Logger.INSTANCE.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                }
                setErrorCode(iOException, socketInfo);
                // Finishing here removes the record, so events that follow for the same call, such
                // as a retry on another route, are not recorded.
                finishCall(call);
            }
        }
        if (delegate != null) {
            delegate.connectFailed(call, inetSocketAddress, proxy, protocol, iOException);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                socketInfo.connStart = System.currentTimeMillis();
            }
        }
        if (delegate != null) {
            delegate.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                // A dnsStart of 0 means no DNS lookup event fired for this call before the
                // connection was obtained, as when a pooled connection is reused, so isDnsCache is
                // set to true.
                if (socketInfo.dnsStart == 0) {
                    socketInfo.isDnsCache = true;
                } else {
                    socketInfo.isDnsCache = false;
                }
            }
        }
        if (delegate != null) {
            delegate.connectionAcquired(call, connection);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        if (delegate != null) {
            delegate.connectionReleased(call, connection);
        }
    }

    @Override
    public void dnsEnd(Call call, String s, List<InetAddress> list) {
        super.dnsEnd(call, s, list);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                socketInfo.dnsEnd = System.currentTimeMillis();
            }
        }
        if (delegate != null) {
            delegate.dnsEnd(call, s, list);
        }
    }

    @Override
    public void dnsStart(Call call, String s) {
        super.dnsStart(call, s);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                socketInfo.dnsStart = System.currentTimeMillis();
            }
        }
        if (delegate != null) {
            delegate.dnsStart(call, s);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                // Overwrites the reqEnd stamped at headers end, so for a request with a body,
                // reqEnd marks the end of the body. Body bytes are added to the header bytes
                // counted earlier.
                socketInfo.reqEnd = System.currentTimeMillis();
                socketInfo.sendBytes += byteCount;
            }
        }
        if (delegate != null) {
            this.delegate.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            // requestHeadersStart normally set reqStart already. Writing only when it is 0 keeps
            // the header start time as the request start.
            if (socketInfo != null && socketInfo.reqStart == 0) {
                socketInfo.reqStart = System.currentTimeMillis();
            }
        }
        if (delegate != null) {
            this.delegate.requestBodyStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        // Forwarded before this listener's own work, unlike the other events.
        if (delegate != null) {
            delegate.requestHeadersEnd(call, request);
        }
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                // reqEnd is stamped even when the filter below rejects the request.
                socketInfo.reqEnd = System.currentTimeMillis();
                String contentType = request.header(StringDecoder._se_v1("").intern());
                // Header bytes and the URL are recorded when headerFilter is null, when the header
                // is missing, or when its value contains the filter. For example, with filter
                // "abc" and a value of "xyz", this block is skipped.
                if (headerFilter == null || contentType == null || contentType.contains(headerFilter)) {
                    try {
                        socketInfo.sendBytes += request.headers().byteCount();
                        socketInfo.url = request.url().toString();
                        applyHeaderFlags(request.headers(), socketInfo.requestHeaders, socketInfo);
                    } catch (Exception e) {
                        Logger.INSTANCE.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e);
                    }
                }
            }
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                // Unlike requestBodyStart, this overwrites reqStart unconditionally each time
                // headers start.
                socketInfo.reqStart = System.currentTimeMillis();
            }
        }
        if (delegate != null) {
            delegate.requestHeadersStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                // Body bytes add to the response header bytes counted in responseHeadersEnd.
                socketInfo.receivedBytes += byteCount;
                socketInfo.respEnd = System.currentTimeMillis();
            }
        }
        if (delegate != null) {
            delegate.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        if (delegate != null) {
            delegate.responseBodyStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        if (enabled) {
            try {
                SocketInfo socketInfo = getSocketInfo(call, false);
                if (socketInfo != null) {
                    // The HTTP status replaces statusCode. A failure after this point goes through
                    // setErrorCode and overwrites it again.
                    socketInfo.statusCode = response.code();
                    socketInfo.receivedBytes += response.headers().byteCount();
                    applyHeaderFlags(response.headers(), socketInfo.responseHeaders, null);
                }
            } catch (Exception e) {
                Logger.INSTANCE.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e);
            }
        }
        if (delegate != null) {
            delegate.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                socketInfo.respStart = System.currentTimeMillis();
                // Time from the end of the request to the first response headers. For example,
                // reqEnd 1000 and respStart 1250 give 250 ms.
                socketInfo.firstPacketPeriod = socketInfo.respStart - socketInfo.reqEnd;
            }
        }
        if (this.delegate != null) {
            delegate.responseHeadersStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                // If the handshake never reaches this event, connectFailed closes the span
                // instead.
                socketInfo.sslConnEnd = System.currentTimeMillis();
            }
        }
        if (delegate != null) {
            delegate.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        if (enabled) {
            SocketInfo socketInfo = getSocketInfo(call, false);
            if (socketInfo != null) {
                socketInfo.sslConnStart = System.currentTimeMillis();
            }
        }
        if (delegate != null) {
            delegate.secureConnectStart(call);
        }
    }
}
