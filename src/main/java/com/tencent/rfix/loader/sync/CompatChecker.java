/*
 * Asks a remote server whether this app may go on, and gives a true or false answer within a
 * bounded time. check() skips the server for a whitelisted package name. Otherwise it hands
 * runCheck() to a worker thread and waits on a shared lock. runCheck() reads the stored
 * SyncRecord, buildRequest() turns it into a signed JSON body, and postRequest() sends it over
 * HTTP. postRequest() returns either the server's JSON or a local error object. A response code of
 * 0 is the only pass, and every failure path ends in false.
 */
package com.tencent.rfix.loader.sync;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.base.EnvConfig;
import com.tencent.rfix.loader.executor.TaskExecutor;
import com.tencent.rfix.loader.executor.ThreadTaskExecutor;
import com.tencent.rfix.loader.net.TlsSocketFactory;
import com.tencent.rfix.loader.util.ConnectionCloser;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.HmacUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CompatChecker {

    private final Context context;

    /**
     * Package names are compared by exact string equality in isWhitelisted(), and a match skips
     * the network check entirely.
     */
    private static final String[] whitelist = new String[]{H9b2be54f._se_v1("").intern()};

    /**
     * Shared by all instances. Each request takes the current value and advances it, so the first
     * request of a process sends 0 and the next sends 1.
     */
    private static long requestSeq = 0;

    /**
     * Static, so concurrent check() calls on different instances line up on the same monitor.
     */
    private static final Object lock = new Object();

    /**
     * The worker writes this under the lock and check() reads it after the wait. It is reset to
     * false before each run, so a timeout reads false.
     */
    private volatile boolean checkPassed;

    public CompatChecker(Context context) {
        this.context = context;
    }

    /**
     * Builds a local reply that carries the same code field as a server reply. runCheck()
     * therefore treats transport failures like a server rejection, because any non-zero code
     * fails.
     */
    private JSONObject errorResponse(int code, String error) {
        JSONObject response = new JSONObject();
        try {
            response.put(H9b2be54f._se_v1("").intern(), code);
            response.put(H9b2be54f._se_v1("").intern(), error);
        } catch (JSONException e) {
            RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
        }
        return response;
    }

    private JSONObject buildRequest(SyncRecord record) {
        // Null fields become empty strings, so neither the signature input nor the JSON body
        // contains null.
        String deviceId = record.deviceId != null ? record.deviceId : "";
        String version = record.version != null ? record.version : "";
        String channel = record.channel != null ? record.channel : "";
        // Post-increment: with the counter at 5, this request uses 5 and the next one uses 6. The
        // local name hides the static field within this method.
        long requestSeq = CompatChecker.requestSeq++;
        long requestTs = System.currentTimeMillis();
        String nonce = deviceId;
        // The request is signed over sequence number, timestamp and id, keyed with the record's version
        String signRawData = String.format(H9b2be54f._se_v1("").intern(), requestSeq, requestTs, nonce);
        String signKey = version;
        String signature = HmacUtil.hmacHex(signRawData, signKey);

        JSONObject request = new JSONObject();
        try {
            request.put(H9b2be54f._se_v1("").intern(), deviceId);
            request.put(H9b2be54f._se_v1("").intern(), channel);
            request.put(H9b2be54f._se_v1("").intern(), 1);
            request.put(H9b2be54f._se_v1("").intern(), context.getPackageName());
            request.put(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            request.put(H9b2be54f._se_v1("").intern(), requestSeq);
            request.put(H9b2be54f._se_v1("").intern(), requestTs);
            request.put(H9b2be54f._se_v1("").intern(), signature);
        } catch (JSONException e) {
            RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
        }
        return request;
    }

    /**
     * Every exception is caught and mapped to a code: -1 for a socket timeout, -2 for a non-200
     * status, -3 for a body that will not parse, and -9 for anything else. This method itself does
     * not throw.
     */
    private JSONObject postRequest(JSONObject request) {
        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        String LOG_TAG = H9b2be54f._se_v1("").intern();
        JSONObject response;
        try {
            String serverUrl = getServerUrl();
            URL url = new URL(serverUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(H9b2be54f._se_v1("").intern());
            connection.setRequestProperty(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            // Connecting is limited to 3 s and each blocking read to 5 s. check() stops waiting
            // after 3.5 s, so a slow server makes check() return false even if a reply arrives
            // later.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            TlsSocketFactory.configureConnection(connection);
            os = connection.getOutputStream();
            String requestBody = request.toString();
            os.write(requestBody.getBytes());
            int responseCode = connection.getResponseCode();
            RFixLog.c(LOG_TAG, String.format(H9b2be54f._se_v1("").intern(), url.getHost(), responseCode));
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, H9b2be54f._se_v1("").intern()));
                StringBuilder responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line);
                    // readLine drops line terminators, so a separator is appended after each line
                    // before the whole text is parsed as one JSON object.
                    responseBuilder.append(H9b2be54f._se_v1("").intern());
                }
                String responseString = responseBuilder.toString();
                response = new JSONObject(responseString);
            } else {
                response = errorResponse(-2, H9b2be54f._se_v1("").intern() + responseCode);
            }
        } catch (SocketTimeoutException e) {
            RFixLog.e(LOG_TAG, H9b2be54f._se_v1("").intern(), e);
            response = errorResponse(-1, H9b2be54f._se_v1("").intern());
        } catch (JSONException e) {
            RFixLog.e(LOG_TAG, H9b2be54f._se_v1("").intern(), e);
            response = errorResponse(-3, H9b2be54f._se_v1("").intern());
        } catch (Exception e) {
            RFixLog.e(LOG_TAG, H9b2be54f._se_v1("").intern(), e);
            response = errorResponse(-9, H9b2be54f._se_v1("").intern());
        } finally {
            // This finally block runs on success and on every caught failure, releasing the
            // connection and the streams.
            ConnectionCloser.close(connection);
            FileUtils.closeQuietly(os);
            FileUtils.closeQuietly(is);
        }
        return response;
    }

    private boolean isWhitelisted() {
        String packageName = context.getPackageName();
        for (String item : whitelist) {
            if (TextUtils.equals(packageName, item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the response's code is 0. A missing code field makes getInt throw,
     * and the catch turns that into false, as it does any other error.
     */
    private boolean runCheck() {
        String LOG_TAG = H9b2be54f._se_v1("").intern();
        boolean valid = false;
        try {
            long elapsedTs = System.nanoTime();
            SyncRecord currentRecord = new SyncRecord(context, true);
            JSONObject request = buildRequest(currentRecord);
            RFixLog.c(LOG_TAG, H9b2be54f._se_v1("").intern() + request);
            JSONObject response = postRequest(request);
            RFixLog.c(LOG_TAG, H9b2be54f._se_v1("").intern() + response);
            int code = response.getInt(H9b2be54f._se_v1("").intern());
            valid = code == 0;
            // Elapsed time is measured with nanoTime, which wall-clock changes do not affect, and
            // is logged in milliseconds.
            long costMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - elapsedTs);
            RFixLog.c(LOG_TAG, String.format(H9b2be54f._se_v1("").intern(), code, valid, costMs));
        } catch (Throwable e) {
            RFixLog.e(LOG_TAG, H9b2be54f._se_v1("").intern(), e);
        }
        return valid;
    }

    private String getServerUrl() {
        EnvConfig envConfig = new EnvConfig(context);
        // EnvConfig's enabled flag picks which of two fixed endpoints receives the request.
        if (envConfig.enabled) {
            return H9b2be54f._se_v1("").intern();
        } else {
            return H9b2be54f._se_v1("").intern();
        }
    }

    // Runs the check on a worker thread and waits at most 3.5 s for its result
    public boolean check() {
        if (isWhitelisted()) {
            RFixLog.b(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
            return true;
        }
        try {
            // The lock is held from before the task is queued until wait() releases it. The
            // worker's synchronized block cannot run its notify before this thread is waiting, so
            // a fast result is not lost.
            synchronized (lock) {
                checkPassed = false;
                ThreadTaskExecutor.getInstance().execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                boolean passed = runCheck();
                                synchronized (lock) {
                                    checkPassed = passed;
                                    lock.notify();
                                }
                            }
                        }, TaskExecutor.Priority.NORMAL
                );
                // Wakes on notify or after 3.5 s. On a timeout, checkPassed still holds the false
                // set above.
                lock.wait(3500);
            }
        } catch (Throwable e) {
            // An interruption during the wait, or a failure to queue the task, is only logged. The
            // method then returns whatever checkPassed holds.
            RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
        }
        return checkPassed;
    }

}
