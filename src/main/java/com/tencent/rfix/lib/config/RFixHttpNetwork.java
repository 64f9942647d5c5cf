/*
 * Sends RDelivery's HTTP requests over a plain HttpURLConnection, and passes only network-status
 * checks on to the SDK's HttpsURLConnectionNetwork. requestWithMethod opens the connection and
 * applies the method, fixed timeouts, the caller's headers and the TLS socket setup. It writes the
 * body's string form as UTF-8, then sends the INetworkResult callback either the response text or
 * a ResultInfo error. Every exception goes through handleException, and the finally block releases
 * the connection on each path.
 */
package com.tencent.rfix.lib.config;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.raft.standard.net.IRNetwork;
import com.tencent.rdelivery.dependencyimpl.HttpsURLConnectionNetwork;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.net.TlsSocketFactory;
import com.tencent.rfix.loader.util.ConnectionCloser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * RFix RDelivery SDK 网络实现
 */
public class RFixHttpNetwork implements IRNetwork {

    /**
     * Used only by getNetworkStatus; requestWithMethod opens its own connection.
     */
    private final HttpsURLConnectionNetwork httpNetwork;

    public RFixHttpNetwork(Context context) {
        this.httpNetwork = new HttpsURLConnectionNetwork(context);
    }

    @Override
    public NetworkStatus getNetworkStatus() {
        return httpNetwork.getNetworkStatus();
    }

    @Override
    public void requestWithMethod(HttpMethod method, String urlString,
        Map<String, String> headers, Map<String, String> params, Object body, INetworkResult result) {
        final long threadId = Thread.currentThread().getId();
        RFixLog.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + threadId);
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method.name());
            // Both limits are 15000 ms, so a call can wait up to 15 s to connect and up to 15 s on
            // each read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoInput(true);
            // Output is enabled for every method because the body is always written below.
            connection.setDoOutput(true);
            for (String key : headers.keySet()) {
                connection.setRequestProperty(key, headers.get(key));
            }
            // Must run after the headers and before getOutputStream, which implicitly connects;
            // socket settings made after connecting would have no effect.
            TlsSocketFactory.configureConnection(connection);
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            connection.getOutputStream().write(bytes);
            // Reading the response code completes the request and gives the status used to choose
            // the callback.
            int responseCode = connection.getResponseCode();
            RFixLog.b(StringDecoder._se_v1("").intern(), responseCode + "");
            // Only exactly 200 counts as success; a 204 or any other code goes to onFail as
            // HTTP_ERROR carrying that code.
            if (responseCode == 200) {
                final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                final StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line terminators, so a body of "a\nb" reaches onSuccess as "ab".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                if (result != null) {
                    result.onSuccess(sb.toString());
                }
            } else {
                final ResultInfo resultInfo = new ResultInfo();
                resultInfo.setErrorType(ResultInfo.ErrorType.HTTP_ERROR);
                resultInfo.setErrorCode(responseCode);
                if (result != null) {
                    result.onFail(resultInfo);
                }
            }
        } catch (Exception e) {
            // Catches URL, I/O and timeout failures alike, so the caller gets one OTHER_ERROR
            // result instead of an exception.
            handleException(e, result);
        } finally {
            ConnectionCloser.close(connection); // 释放连接
        }
    }

    /**
     * 异常处理
     */
    private void handleException(Exception e, INetworkResult result) {
        RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        final ResultInfo errorInfo = new ResultInfo();
        errorInfo.setErrorType(ResultInfo.ErrorType.OTHER_ERROR);
        // Only the simple class name, for example "SocketTimeoutException", is passed on, not the
        // exception's message.
        errorInfo.setErrorMessage(e.getClass().getSimpleName());
        if (result != null) {
            result.onFail(errorInfo);
        }
    }
}
