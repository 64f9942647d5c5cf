package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 上报请求调度：同一业务的请求频率限制、每日流量计数、立即/延迟执行上传任务
 */
public class RequestDispatcher {
    /** 同一业务号两次请求的最小间隔 */
    public static final long MIN_INTERVAL_MS = 60000L;
    public static final String PREFS_NAME = "bugly_request_stats";
    public static RequestDispatcher instance;

    public final Context context;
    public final Map<Integer, Long> lastRequestTime = new ConcurrentHashMap<>();
    public ResponseCallback listener = null;

    public RequestDispatcher(Context context) {
        this.context = context;
    }

    public static synchronized RequestDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new RequestDispatcher(context);
        }
        return instance;
    }

    public static synchronized RequestDispatcher peekInstance() {
        return instance;
    }

    public boolean canReport(int businessId) {
        Long last = lastRequestTime.get(businessId);
        return last == null || System.currentTimeMillis() - last >= MIN_INTERVAL_MS;
    }

    public void recordTimestamp(int businessId, long time) {
        lastRequestTime.put(businessId, time);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String sizeKey(boolean realTime) {
        return realTime ? "realtime_size" : "normal_size";
    }

    /** 当天已上报的字节数；跨天后从 0 算起 */
    public synchronized long getStoredSize(boolean realTime) {
        SharedPreferences prefs = prefs();
        if (prefs.getLong("day", -1L) != ReportUtils.getDayStartMillis()) {
            return 0L;
        }
        return prefs.getLong(sizeKey(realTime), 0L);
    }

    public synchronized void saveStoredSize(long size, boolean realTime) {
        SharedPreferences prefs = prefs();
        long today = ReportUtils.getDayStartMillis();
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong("day", -1L) != today) {
            editor.putLong(sizeKey(!realTime), 0L);
            editor.putLong("day", today);
        }
        editor.putLong(sizeKey(realTime), size).apply();
    }

    /** async 为 false 时在当前线程执行；delayed 时延迟 delaySeconds 秒 */
    public void runTask(Runnable task, boolean async, boolean delayed, long delaySeconds) {
        if (task == null) {
            return;
        }
        if (delayed) {
            MainTaskExecutor.getInstance().schedule(task, delaySeconds * 1000L);
        } else if (async) {
            MainTaskExecutor.getInstance().execute(task);
        } else {
            task.run();
        }
    }

    public void sendReportRecord(int type, ReportInfo info, String url, String fallbackUrl,
            ResponseCallback callback, long delayMillis, boolean realTime) {
        UploadTask2 task = buildTask(type, info, url, fallbackUrl, callback, realTime);
        if (task != null) {
            runTask(task, true, delayMillis > 0, delayMillis / 1000L);
        }
    }

    public void sendReportRecordNow(int type, ReportInfo info, String url, String fallbackUrl,
            ResponseCallback callback, boolean realTime) {
        runTask(buildTask(type, info, url, fallbackUrl, callback, realTime), false, false, 0L);
    }

    public void sendExtendedRequest(int businessId, byte[] data, String url, String fallbackUrl,
            ResponseCallback callback, boolean realTime, boolean json) {
        Runnable task = json
                ? new UploadTask(context, businessId, businessId, data, url, fallbackUrl, callback, null, false)
                : new UploadTask2(context, businessId, businessId, data, url, fallbackUrl, callback, true, realTime);
        runTask(task, true, false, 0L);
    }

    private UploadTask2 buildTask(int type, ReportInfo info, String url, String fallbackUrl,
            ResponseCallback callback, boolean realTime) {
        byte[] data = ProtocolUtils.encodePacket(info);
        if (data == null) {
            return null;
        }
        return new UploadTask2(context, type, info.code, data, url, fallbackUrl, callback, true, realTime);
    }
}
