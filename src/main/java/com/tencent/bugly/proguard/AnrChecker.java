/*
 * Decides whether an ANR (app not responding) should be reported for the current process, with
 * shouldReportAnr as the entry point. The static fallbackMode flag, shared by waitForErrorState
 * and shouldReportAnr, picks between two routes. In fallback mode the process counts as stuck when
 * the main looper's head message is over 5000 ms overdue, when the process is not reported as
 * running, or when polling finds a not-responding state within 21000 ms. Otherwise only a
 * not-running process leads to a single error-state lookup. Polling asks ActivityManager every 500
 * ms through findProcessErrorState.
 */
package com.tencent.bugly.proguard;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.LogState;

import java.lang.reflect.Field;
import java.util.List;

public class AnrChecker {

    public static final long POLL_INTERVAL_MS = 500L;
    public static final long ANR_TIMEOUT_MS = 5000L;
    /**
     * When set, a timed-out poll in waitForErrorState yields null instead of a built record, and
     * shouldReportAnr takes the main-thread and long-poll route.
     */
    public static boolean fallbackMode;

    /**
     * Returns the system's error-state entry whose pid matches this process, or null when the list
     * is null, empty or has no such entry.
     */
    public static ActivityManager.ProcessErrorStateInfo findProcessErrorState(ActivityManager activityManager) {
        List<ActivityManager.ProcessErrorStateInfo> errorStateInfoList = activityManager.getProcessesInErrorState();
        if (errorStateInfoList == null || errorStateInfoList.isEmpty()) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
            return null;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.ProcessErrorStateInfo error : errorStateInfoList) {
            if (error.pid == pid) {
                LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
                return error;
            }
        }
        LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
        return null;
    }

    public static ActivityManager.ProcessErrorStateInfo waitForErrorState(ActivityManager activityManager, long timeoutMs) {
        if (activityManager == null) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), new Object[0]);
            return null;
        }
        LogHelper.debug(StringDecoder._se_v1("").intern(), Long.valueOf(timeoutMs));
        int retry = 0;
        // Extra polls allowed: 21000 ms gives 42, so up to 43 lookups with 500 ms sleeps between
        // them, while 0 gives a single lookup and no sleep.
        long times = timeoutMs / POLL_INTERVAL_MS;
        while (true) {
            ActivityManager.ProcessErrorStateInfo errorState = findProcessErrorState(activityManager);
            if (errorState == null) {
                LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[0]);
            } else {
                // 1: crashed, 2: not responding
                int n = errorState.condition;
                if (n == 1) {
                    LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[0]);
                    return null;
                }
                if (n == 2) {
                    LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), errorState.processName);
                    return errorState;
                }
            }
            int retry2 = retry + 1;
            // The count from before the increment is compared, so the timeout check follows every
            // lookup, the first one included.
            if (retry >= times) {
                if (fallbackMode) {
                    return null;
                }
                // Outside fallback mode an expired wait still returns a non-null record for this
                // process, so callers treat it as found.
                return createErrorStateInfo(StringDecoder._se_v1("").intern());
            }
            LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), Integer.valueOf(retry2));
            ReportUtils.sleepQuietly(POLL_INTERVAL_MS);
            retry = retry2;
        }
    }

    /**
     * Builds a record for the current process; condition keeps its default of 0, so it matches
     * neither value tested in waitForErrorState.
     */
    public static ActivityManager.ProcessErrorStateInfo createErrorStateInfo(String msg) {
        ActivityManager.ProcessErrorStateInfo error = new ActivityManager.ProcessErrorStateInfo();
        error.pid = android.os.Process.myPid();
        error.processName = AppInfoHelper.readFileContent(android.os.Process.myPid());
        error.shortMsg = msg;
        return error;
    }

    public static boolean isMainThreadStuck() {
        String prefix = StringDecoder._se_v1("").intern();
        try {
            if (!UserMetaData.peekInstance().isAppForeground()) {
                LogHelper.info(StringDecoder._se_v1("").intern());
                return false;
            }
            if (!SystemInfoUtil.hasPrefixedTokenChannel(SdkInfoRecorder.getContext())) {
                LogHelper.info(StringDecoder._se_v1("").intern());
                return false;
            }
            if (AndroidVersion.isOverM()) {
                // Reads the head message of the main looper's queue via reflection
                MessageQueue mQueue = Looper.getMainLooper().getQueue();
                // The field name comes from the decoder; any failure to find or read the field is
                // caught below and ends in false.
                Field field = mQueue.getClass().getDeclaredField(StringDecoder._se_v1("").intern());
                field.setAccessible(true);
                Message msg = (Message) field.get(mQueue);
                if (msg != null) {
                    long id = msg.getWhen();
                    // A when of 0 gives no usable post time, so no age is computed.
                    if (id == 0) {
                        LogHelper.info(StringDecoder._se_v1("").intern());
                        return false;
                    }
                    // getWhen is on the uptimeMillis clock, so the difference is how long the head
                    // message has waited; e.g. when 10000 and uptime 16000 give 6000 > 5000, so
                    // stuck.
                    boolean announce = SystemClock.uptimeMillis() - id > ANR_TIMEOUT_MS;
                    LogHelper.info(prefix + announce);
                    return announce;
                }
            }
        } catch (Throwable e) {
            LogHelper.error(e);
        }
        // Reached when the head message is null, when the version check fails, or after an
        // exception.
        LogHelper.info(StringDecoder._se_v1("").intern(), new Object[0]);
        return false;
    }

    /**
     * True when either SystemInfoUtil channel check passes for the context.
     */
    public static boolean isAppInForeground(Context context) {
        boolean osForeground = SystemInfoUtil.hasPrefixedKeyChannel(context) || SystemInfoUtil.hasPrefixedTokenChannel(context);
        LogHelper.debug(StringDecoder._se_v1("").intern(), Boolean.valueOf(osForeground));
        return osForeground;
    }

    public static boolean shouldReportAnr(ActivityManager activityManager) {
        boolean busy = true;
        LogHelper.info(StringDecoder._se_v1("").intern() + fallbackMode);
        if (fallbackMode) {
            // The checks short-circuit in order, so the 21000 ms poll runs only when the main
            // queue is not stuck and the process is reported as running.
            boolean r = (isMainThreadStuck() || !AppInfoHelper.isCurrentProcessRunning(activityManager) || waitForErrorState(activityManager, ANR_TIMEOUT_MS + 16000) != null) ? busy : false;
            return r;
        }
        if (AppInfoHelper.isCurrentProcessRunning(activityManager)) {
            return false;
        }
        // With timeout 0 only one lookup happens, and since fallbackMode is false here the result
        // is true unless the system lists this process as crashed.
        ActivityManager.ProcessErrorStateInfo errorState = waitForErrorState(activityManager, 0);
        if (errorState == null) {
            busy = false;
        }
        return busy;
    }
}
