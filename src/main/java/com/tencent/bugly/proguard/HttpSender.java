/*
 * Sends a batch of log strings as JSON in an HTTP POST and reports the result as a pair of status
 * code and response text. sendLogs first returns a synthetic 200 without any network call when
 * UserMetaManager2 reports foreground or when sampling rejects the request. Otherwise it builds a
 * JSON object of fixed fields plus an array of the logs and hands it to post. post configures the
 * connection, writes the payload, reads the body from the normal or error stream, and always
 * releases streams and connection in its finally block. Failures are logged and returned in the
 * pair instead of being thrown.
 */
package com.tencent.bugly.proguard;

import android.util.Pair;

import apkmanager.stringen.v1.H9b2be54f;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpSender {
    /**
     * Both the connect and read timeouts are 5000 ms, so a stalled server ends the request after
     * about five seconds per phase.
     */
    public static final int CONNECT_TIMEOUT_MS = 5000;

    public static final int READ_TIMEOUT_MS = 5000;

    public static final String PLACEHOLDER_A = "";
    public static final String PLACEHOLDER_B = "";
    public static final String PLACEHOLDER_C = "";
    public static final String PLACEHOLDER_F = "";
    /**
     * This is returned by sendLogs when an exception escapes before or around the post call.
     */
    public static final int DEFAULT_ERROR_CODE = -1;

    public static String urlEncode(String str) {
        String encoding = H9b2be54f._se_v1("").intern();
        // Null or empty input yields an empty string rather than an exception.
        if (str == null || str.equals("")) {
            return "";
        }
        try {
            // The string is first re-decoded from its platform-default bytes into the chosen
            // charset, then URL-encoded in that charset. Any failure is logged and turns into an
            // empty string.
            return URLEncoder.encode(new String(str.getBytes(), encoding), encoding);
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
            return "";
        }
    }

    public final Pair<Integer, String> post(
            String urlStr, String payload, Map<String, String> extraHeaders) {
        String encoding = H9b2be54f._se_v1("").intern();
        // This stays -1 when the failure happens before a status line is received, so callers can
        // tell a connection failure from an HTTP error code.
        int responseCode = -1;
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(H9b2be54f._se_v1("").intern());
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty(
                    H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern());
            // Extra headers are applied after the fixed header, and setRequestProperty replaces
            // existing values, so an extra header with the same name overrides it.
            applyHeaders(connection, extraHeaders);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.connect();

            // A null payload throws here and is reported through the catch block as the current
            // code with the exception message.
            byte[] bytes = payload.getBytes(encoding);
            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
            // already closed, so the finally block skips it
            outputStream = null;

            responseCode = connection.getResponseCode();
            // For status codes of 400 and above, getInputStream would throw, so the body is read
            // from the error stream. If that stream is null, building the reader throws and the
            // catch block returns the real status code with the message.
            if (responseCode >= 400) {
                inputStream = connection.getErrorStream();
            } else {
                inputStream = connection.getInputStream();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
            StringBuilder responseBuilder = new StringBuilder();
            String responseLines;
            // readLine strips line terminators, so a fixed separator is appended after every line,
            // including the last one.
            while ((responseLines = reader.readLine()) != null) {
                responseBuilder.append(responseLines);
                responseBuilder.append(H9b2be54f._se_v1("").intern());
            }
            reader.close();
            return new Pair<>(responseCode, responseBuilder.toString());
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
            // The code in the pair may already be a real HTTP status when the failure happened
            // while reading the body.
            return new Pair<>(responseCode, e.getMessage());
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public Pair<Integer, String> sendLogs(List<String> logs) {
        try {
            // While in the foreground, nothing is sent and the caller still sees a 200 result.
            if (UserMetaManager2.getForeground()) {
                LogHelper.warn(
                        H9b2be54f._se_v1("")
                                .intern());
                return new Pair<>(
                        200,
                        H9b2be54f._se_v1("")
                                .intern());
            }
            // A request that is not sampled is also reported as a 200 without contacting the
            // server.
            if (!SampleRateConfig.shouldSample(H9b2be54f._se_v1("").intern())) {
                return new Pair<>(
                        200,
                        H9b2be54f._se_v1("")
                                .intern());
            }
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put(
                    H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern());
            JSONObject jsonRoot = new JSONObject();
            jsonRoot
                    .put(
                            H9b2be54f._se_v1("")
                                    .intern(),
                            H9b2be54f._se_v1("").intern())
                    .put(
                            H9b2be54f._se_v1("").intern(),
                            H9b2be54f._se_v1("").intern())
                    .put(
                            H9b2be54f._se_v1("").intern(),
                            H9b2be54f._se_v1("").intern())
                    .put(
                            H9b2be54f._se_v1("").intern(),
                            H9b2be54f._se_v1("").intern());
            JSONArray logArray = new JSONArray();
            // A null list throws here; the outer catch turns it into DEFAULT_ERROR_CODE with the
            // exception message.
            for (String log : logs) {
                logArray.put(log);
            }
            jsonRoot.put(H9b2be54f._se_v1("").intern(), logArray);
            return post(
                    H9b2be54f._se_v1("")
                            .intern(),
                    jsonRoot.toString(),
                    extraHeaders);
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
            return new Pair<>(DEFAULT_ERROR_CODE, e.getMessage());
        }
    }

    public final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                LogHelper.errorThrowable(e);
            }
        }
    }

    public final void applyHeaders(HttpURLConnection conn, Map<String, String> headers) {
        // A null connection or a null or empty header map is a no-op.
        if (conn == null || headers == null || headers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }
}
