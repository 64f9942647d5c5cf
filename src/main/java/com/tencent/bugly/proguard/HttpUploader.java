/*
 * Posts a byte payload over HTTP and returns the response body, following redirects by hand.
 * sendWithRetry drives each pass: it gets the network type, records the send on the UploadTask2,
 * and calls writeRequest. writeRequest opens a connection through createConnection, sets the
 * headers and writes the body. On a 200 response, sendWithRetry stores the headers through
 * extractHeaders in lastResponseHeaders and returns the bytes from readResponseBody. The lazily
 * created singleton holds the Context used for network queries, and lastResponseHeaders is
 * overwritten by each successful upload.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class HttpUploader {
    /**
     * Timeouts are in milliseconds: 30 s to connect and 10 s to read.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT_MS = 30000;
    public static final int DEFAULT_READ_TIMEOUT_MS = 10000;
    /**
     * sendWithRetry limits passes per URL to MAX_ATTEMPTS and the number of redirects followed to
     * MAX_REDIRECTS.
     */
    public static final int MAX_ATTEMPTS = 1;
    public static final int MAX_REDIRECTS = 1;
    public static final int RETRY_BACKOFF_MS = 10000;
    public static HttpUploader instance;
    public Context context;
    public Map<String, String> lastResponseHeaders = null;

    public HttpUploader(Context context2) {
        this.context = context2;
    }

    public static HttpUploader getInstance(Context context2) {
        if (instance == null) {
            instance = new HttpUploader(context2);
        }
        return instance;
    }

    /**
     * The first argument is the network type and the second is the URL. A global proxy in
     * NetworkUtils takes precedence. If there is none and the network type contains a marker, an
     * HTTP proxy is built from two system properties holding host and port. Otherwise the
     * connection is direct.
     */
    public HttpURLConnection createConnection(String str, String str2) {
        try {
            URL url = new URL(str2);
            HttpURLConnection httpURLConnection = null;

            Proxy proxy = NetworkUtils.proxy;
            if (proxy != null) {
                httpURLConnection = (HttpURLConnection) url.openConnection(proxy);
            } else if (str == null || !str.toLowerCase(Locale.US).contains(StringDecoder._se_v1("").intern())) {
                httpURLConnection = (HttpURLConnection) url.openConnection();
            } else {
                String property = System.getProperty(StringDecoder._se_v1("").intern());
                // If the port property is missing or not numeric, parseInt throws. The outer catch
                // turns that into a null connection.
                int parseInt = Integer.parseInt(System.getProperty(StringDecoder._se_v1("").intern()));
                httpURLConnection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(property, parseInt)));
            }
            httpURLConnection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MS);
            httpURLConnection.setReadTimeout(DEFAULT_READ_TIMEOUT_MS);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod(StringDecoder._se_v1("").intern());
            httpURLConnection.setUseCaches(false);
            // Automatic redirects are disabled so that sendWithRetry can follow them itself,
            // counting each one and re-posting the body.
            httpURLConnection.setInstanceFollowRedirects(false);
            return httpURLConnection;
        } catch (Throwable th) {
            if (!LogHelper.warnThrowable(th)) {
                th.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns a connection whose body has already been written but whose response has not been
     * read. The caller owns it and must disconnect it. Null means a null URL, a failed connection
     * or a write error.
     */
    public HttpURLConnection writeRequest(String str, byte[] bArr, String str2, Map<String, String> map) {
        if (str == null) {
            LogHelper.error(StringDecoder._se_v1("").intern());
            return null;
        }
        HttpURLConnection createConnection = createConnection(str2, str);
        if (createConnection == null) {
            LogHelper.error(StringDecoder._se_v1("").intern(), new Object[0]);
            return null;
        }
        try {
            createConnection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            // setRequestProperty replaces earlier values, so caller headers can override the first
            // fixed header. The two headers set next, both to the network type, override any
            // caller headers with the same names.
            if (map != null && map.size() > 0) {
                for (Map.Entry next : map.entrySet()) {
                    createConnection.setRequestProperty((String) next.getKey(), (String) next.getValue());
                }
            }
            createConnection.setRequestProperty(StringDecoder._se_v1("").intern(), str2);
            createConnection.setRequestProperty(StringDecoder._se_v1("").intern(), str2);
            OutputStream outputStream = createConnection.getOutputStream();
            // A null body is sent as a single zero byte rather than an empty body.
            if (bArr == null) {
                outputStream.write(0);
            } else {
                outputStream.write(bArr);
            }
            return createConnection;
        } catch (Throwable th) {
            if (!LogHelper.warnThrowable(th)) {
                th.printStackTrace();
            }
            LogHelper.log(LogState.ERROR, StringDecoder._se_v1("").intern(), new Object[0]);
            return null;
        }
    }

    /**
     * Keeps only the first value of each header field. Returns null, not an empty map, when the
     * connection reports no headers.
     */
    public final Map<String, String> extractHeaders(HttpURLConnection httpURLConnection) {
        HashMap hashMap = new HashMap();
        Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();

        if (headerFields == null || headerFields.size() == 0) {
            return null;
        }
        for (String str : headerFields.keySet()) {
            List<String> list = headerFields.get(str);
            if (list.size() >= 1) {
                hashMap.put(str, list.get(0));
            }
        }
        return hashMap;
    }

    /**
     * Only these four codes count as redirects. Any other code, such as 304, takes the ordinary
     * failure path in sendWithRetry.
     */
    public boolean isRedirectCode(int i) {
        return i == 301 || i == 302 || i == 303 || i == 307;
    }

    public byte[] sendWithRetry(String str, byte[] bArr, UploadTask2 uploadTask, Map<String, String> map) {
        String str2 = str;
        byte[] bArr2 = bArr;
        UploadTask2 uploadTask2 = uploadTask;

        // A null URL fails at once, without recording anything on the task.
        if (str2 == null) {
            LogHelper.error(StringDecoder._se_v1("").intern(), new Object[0]);
            return null;
        }
        long j = 0;
        if (bArr2 == null) {
            j = 0;
        } else {
            j = (long) bArr2.length;
        }
        LogHelper.debug(StringDecoder._se_v1("").intern(), str2, Long.valueOf(j), Integer.valueOf(android.os.Process.myPid()), Integer.valueOf(android.os.Process.myTid()));
        // i2 counts redirects followed and i3 counts attempts against the current URL. z marks
        // that the next pass is following a redirect, so that pass does not count as an attempt.
        int i2 = 0;
        int i3 = 0;
        boolean z = false;
        String str4 = str2;
        long bLength = j;
        // Trace with both limits at 1: the first pass sets i3 to 1. A redirect resets i3 to 0,
        // raises i2 to 1 and re-posts to the new URL. A second redirect raises i2 to 2 and ends
        // the loop with null.
        while (i3 < MAX_ATTEMPTS && i2 <= MAX_REDIRECTS) {
            byte[] bArr3 = null;
            if (z) {
                z = false;
            } else {
                i3++;
                if (i3 > 1) {
                    LogHelper.log(LogState.DEBUG, ValueEncoder.concat(StringDecoder._se_v1("").intern(), i3), new Object[0]);
                    // Before a repeat attempt, waits a random delay between 10000 and 19999 ms.
                    SystemClock.sleep((new Random(System.currentTimeMillis()).nextInt(10000) + 10000));
                }
            }
            String networkType = SystemInfoUtil.getNetworkType(this.context);
            // With no network type the pass is used up without sending anything. With one attempt
            // allowed, the method then returns null.
            if (networkType == null) {
                LogHelper.log(LogState.WARN, StringDecoder._se_v1("").intern(), new Object[0]);
            } else {
                // The send is recorded before the request is written, so the task counts it even
                // if the write fails.
                uploadTask2.recordSent(str4, bLength, networkType);
                HttpURLConnection writeRequest = writeRequest(str4, bArr2, networkType, map);
                if (writeRequest == null) {
                    LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[0]);
                    // A failed write counts as zero received bytes on the task.
                    uploadTask2.addExtraBytes(0L);
                } else {
                    try {
                        int responseCode = writeRequest.getResponseCode();
                        LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern() + responseCode, new Object[0]);
                        // Only a 200 response ends the loop with data. The body byte count goes to
                        // the task, and the connection is closed before returning.
                        if (responseCode == 200) {
                            this.lastResponseHeaders = extractHeaders(writeRequest);
                            bArr3 = readResponseBody(writeRequest);
                            uploadTask2.addExtraBytes(bArr3 == null ? 0 : bArr3.length);
                            try {
                                writeRequest.disconnect();
                            } catch (Throwable th4) {
                                if (!LogHelper.logThrowable(LogState.WARN, th4)) {
                                    th4.printStackTrace();
                                }
                            }
                            return bArr3;
                        }
                        if (isRedirectCode(responseCode)) {
                            String headerField = writeRequest.getHeaderField(StringDecoder._se_v1("").intern());
                            // A redirect with no target header is treated as final and returns
                            // null.
                            if (headerField == null) {
                                LogHelper.log(LogState.ERROR, StringDecoder._se_v1("").intern() + responseCode, new Object[0]);
                                try {
                                    writeRequest.disconnect();
                                } catch (Throwable th5) {
                                    if (!LogHelper.logThrowable(LogState.WARN, th5)) {
                                        th5.printStackTrace();
                                    }
                                }
                                return null;
                            }
                            i2++;
                            LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), Integer.valueOf(responseCode), headerField);
                            str4 = headerField;
                            // Resets the attempt count for the new URL, so the redirect target
                            // gets its own attempts.
                            i3 = 0;
                            z = true;
                        }
                        // Reached for redirects and for other non-200 codes. A negative content
                        // length means the length is unknown and is counted as 0.
                        long contentLength = writeRequest.getContentLength();
                        if (contentLength < 0) {
                            contentLength = 0;
                        }
                        uploadTask2.addExtraBytes(contentLength);
                    } catch (IOException e) {
                        if (!LogHelper.logThrowable(LogState.WARN, e)) {
                            e.printStackTrace();
                        }
                    } catch (Throwable th) {
                        try {
                            writeRequest.disconnect();
                        } catch (Throwable th2) {
                            if (!LogHelper.logThrowable(LogState.WARN, th2)) {
                                th2.printStackTrace();
                            }
                        }
                        throw th;
                    }
                    try {
                        writeRequest.disconnect();
                    } catch (Throwable th3) {
                        if (!LogHelper.logThrowable(LogState.WARN, th3)) {
                            th3.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads in 1024-byte chunks until the stream reports no more data. An empty body gives an
     * empty array. Null means a null connection or a read failure, and in that case the stream is
     * closed in the finally block.
     */
    public byte[] readResponseBody(HttpURLConnection httpURLConnection) {
        if (httpURLConnection == null) {
            return null;
        }
        BufferedInputStream bufferedInputStream = null;

        try {
            bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bArr = new byte[1024];
            while (true) {
                int read = bufferedInputStream.read(bArr);

                if (read > 0) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    byteArrayOutputStream.flush();
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    try {
                        bufferedInputStream.close();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    return byteArray;
                }
            }
        } catch (Throwable th2) {
            try {
                if (!LogHelper.warnThrowable(th2)) {
                    th2.printStackTrace();
                }
            } finally {
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (Throwable th3) {
                        th3.printStackTrace();
                    }
                }
            }
            return null;
        }
    }
}
