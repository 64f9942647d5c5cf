/*
 * Uploads one payload with retries, either encrypted with a JSON reply or plain with a validated
 * reply. run resets the transfer counters, checks preconditions and the payload, then makes up to
 * maxRetries attempts, sleeping retryIntervalMs before each retry; state such as sessionId,
 * fallbackUrl, uploadClient and strategyManager comes from UploadTask2. Each outcome goes to
 * listeners through notifyUploadResult, and handleJsonResponse reports success itself before run
 * returns.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.Process;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.common.reporter.upload.UploadEncrypt;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.Map;

import org.json.JSONObject;

public class UploadTask extends UploadTask2 {
    public final boolean useEncryption;

    public UploadTask(Context context, int type, int businessId, byte[] payload,
            String id, String transport, ResponseCallback callback,
            Map<String, String> headers, boolean encrypt) {
        // encrypt is kept here only to choose the encrypted path in run; the other superclass
        // arguments are fixed.
        super(context, type, businessId, payload, id, transport, callback, true, 0, 0, false, headers);
        this.useEncryption = encrypt;
    }

    /**
     * Returns true only when the reply has the code key and optInt reads it as 0; optInt also
     * yields 0 for a value that isn't a number.
     */
    public final boolean handleJsonResponse(byte[] bytes) {
        String keyCode = H9b2be54f._se_v1("").intern();
        String keyTime = H9b2be54f._se_v1("").intern();
        boolean success = false;

        try {
            JSONObject json = new JSONObject(new String(bytes));
            if (json.has(keyTime)) {
                long serverTimeSeconds = json.getLong(keyTime);
                // Server time arrives in seconds and is passed on in milliseconds, e.g. 1500
                // becomes 1500000.
                AppStateMonitor2.scheduler.updateServerTime(serverTimeSeconds * 1000L);
            }

            if (json.has(keyCode) && json.optInt(keyCode) == 0) {
                success = true;
            }

            if (success) {
                // Remote config and the success notice happen only for a successful reply.
                ReportSwitchConfig.handleRemoteConfig(
                        H9b2be54f._se_v1("").intern(),
                        H9b2be54f._se_v1("").intern(),
                        json
                );
                String statusOk = H9b2be54f._se_v1("").intern();
                notifyUploadResult(null, true, 2, statusOk);
            }
        } catch (Throwable e) {
            LogHelper.error(new String(bytes));
            LogHelper.logThrowable(LogState.ERROR, e);
        }
        return success;
    }

    @Override
    public void run() {
        try {
            callCount = 0;
            sentBytes = 0L;
            pendingBytes = 0L;

            String error = checkPreconditions();
            if (error != null) {
                notifyUploadResult(null, false, 0, error);
                return;
            }

            byte[] body = payload;
            if (body == null) {
                String errorNoData = H9b2be54f._se_v1("").intern();
                notifyUploadResult(null, false, 0, errorNoData);
                return;
            }

            Map<String, String> extraHeaders = buildRequestParams();
            Map<String, String> headers = extraHeaders;
            notifyUploadStart();

            int lastResponseCode = 0;
            String currentAddr = sessionId;
            StrategyBean strategy = strategyManager.getStrategy();

            int attempts = 0;
            // Attempts count from 1, e.g. maxRetries 3 gives attempts 1, 2 and 3 with a sleep
            // before 2 and 3 and the last on fallbackUrl; with maxRetries 1 the single try uses
            // sessionId, and with 0 or less the loop never runs.
            while (attempts++ < maxRetries) {
                if (attempts > 1) {
                    String retryMsg = H9b2be54f._se_v1("").intern();
                    LogHelper.warn(retryMsg, attempts);

                    ReportUtils.sleepQuietly(retryIntervalMs);

                    // the last attempt goes to the fallback address
                    if (attempts == maxRetries) {
                        String fallbackMsg = H9b2be54f._se_v1("").intern();
                        LogHelper.warn(fallbackMsg, fallbackUrl);
                        currentAddr = fallbackUrl;
                    }
                }

                String sizeMsg = H9b2be54f._se_v1("").intern();
                LogHelper.debug(sizeMsg, body.length);

                String reqMsg = H9b2be54f._se_v1("").intern();
                LogHelper.debug(reqMsg, currentAddr, businessId, Process.myPid(), Process.myTid());

                if (useEncryption) {
                    // The body is encrypted again on every attempt, with the preferred id from
                    // UserMetaData.
                    byte[] encrypted = UploadEncrypt.doUploadEncryptWithAppId(body,
                            UserMetaData.peekInstance().getPreferredId());
                    byte[] resp = uploadClient.sendWithRetry(currentAddr, encrypted, this, headers);

                    // A null reply is reported as a failure but doesn't end the loop, and
                    // lastResponseCode is left as it was.
                    if (resp == null) {
                        String netErr = H9b2be54f._se_v1("").intern();
                        notifyUploadResult(null, false, 2, netErr);
                    } else if (handleJsonResponse(resp)) {
                        return;
                    } else {
                        lastResponseCode = 1;
                        String codeErr = H9b2be54f._se_v1("").intern();
                        notifyUploadResult(null, false, 2, codeErr);
                    }
                } else {
                    byte[] resp = uploadClient.sendWithRetry(currentAddr, body, this, headers);

                    // A false result from validateUploadResponse ends run at once; only true leads
                    // to another attempt, with code 1.
                    if (!validateUploadResponse(resp, uploadClient.lastResponseHeaders, strategy)) {
                        return;
                    }
                    lastResponseCode = 1;
                }
            }

            // Reached only after every attempt; the code is 0 if no reply was ever rejected and 1
            // otherwise, and in encrypted mode listeners have already had a failure notice per
            // failed attempt.
            notifyUploadResult(null, false, lastResponseCode,
                    H9b2be54f._se_v1("").intern());
        } catch (Throwable t) {
            if (!LogHelper.warnThrowable(t)) {
                t.printStackTrace();
            }
        }
    }
}
