/*
 * Logs report dispatch and report outcomes, and forwards each outcome to an
 * IReporter.ReportCallback. The str argument selects a branch by matching decoded constant
 * strings. logReportResult handles up to three outcome values, and notifyReportResult maps up to
 * four to onSuccess, onFailure, onBlocked or onCached. Throwables from logging are swallowed, so a
 * logging failure does not interrupt reporting. notifyReportResult always logs before it calls the
 * callback.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.reporter.IReporter;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.Locale;

public class ReportCallbacks {
    public static final String TAG_CALLBACK = "";
    public static final String TAG_DISPATCH = "";
    public static final String TAG_ERROR = "";
    public static final String TAG_INFO = "";
    public static final String TAG_RESULT = "";

    public static void logReportInfo(String apiKey, String eventCode, ReportData reportData) {
        try {
            // Formats with the default locale; a formatting or logging Throwable is silently
            // ignored.
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), String.format(Locale.getDefault(), StringDecoder._se_v1("").intern(), new Object[]{apiKey, eventCode, reportData}));
        } catch (Throwable th) {
        }
    }

    public static void logReportResult(String str, ReportData reportData, int responseCode, String errorMessage, int serializationDurationMs) {
        boolean isFirstResult;
        try {
            // If this comparison throws, the method returns without logging; its result is reused
            // for the first branch.
            isFirstResult = StringDecoder._se_v1("").intern().equals(str);
        } catch (Throwable th) {
            return;
        }
        String TAG = StringDecoder._se_v1("").intern();
        try {
            // A str that matches none of the branches produces no log line.
            if (isFirstResult) {
                Logger.INSTANCE.i(TAG,
                        String.format(Locale.getDefault(), StringDecoder._se_v1("").intern(), responseCode, errorMessage, serializationDurationMs, reportData));
            } else if (StringDecoder._se_v1("").intern().equals(str)) {
                Logger.INSTANCE.i(TAG,
                        String.format(Locale.getDefault(), StringDecoder._se_v1("").intern(), responseCode, errorMessage, serializationDurationMs, reportData));
            } else if (StringDecoder._se_v1("").intern().equals(str)) {
                Logger.INSTANCE.i(TAG,
                        String.format(Locale.getDefault(), StringDecoder._se_v1("").intern(), responseCode, errorMessage, serializationDurationMs, reportData));
            }
        } catch (Throwable th) {
        }
    }

    public static void notifyReportResult(IReporter.ReportCallback reportCallback, String str, ReportData reportData, int errorCode, String errorMessage, int duration) {
        logReportResult(str, reportData, errorCode, errorMessage, duration);
        // A null callback means the outcome is only logged.
        if (reportCallback != null) {
            // Throwables from the callback, or from reading the record's database id, are logged
            // here and not rethrown to the caller.
            try {
                if (StringDecoder._se_v1("").intern().equals(str)) {
                    reportCallback.onSuccess(reportData.getDbId(), duration);
                } else if (StringDecoder._se_v1("").intern().equals(str)) {
                    reportCallback.onFailure(errorCode, errorMessage, reportData.getDbId(), duration);
                } else if (StringDecoder._se_v1("").intern().equals(str)) {
                    reportCallback.onBlocked(reportData.getDbId());
                } else if (StringDecoder._se_v1("").intern().equals(str)) {
                    // onCached receives no arguments, unlike the other outcomes, which pass the
                    // database id.
                    reportCallback.onCached();
                }
            } catch (Throwable th) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), th);
            }
        }
    }
}
