/*
 * Handles log messages on the main thread. Each entry holds a priority, a time, a tag, a text and
 * a throwable, and is printed at once through the current IRFixLog implementation. While
 * RFixLog.shouldCacheLogs() is true, the entry is also kept in a locked list. A message with what
 * 240 replays that list: an executor thread walks it under the lock, posts one print task per
 * entry back to the main thread with the entry's recorded time added to its text, and then empties
 * the list. Entries that are malformed, or that arrive when there is no log implementation, are
 * dropped without output.
 */
package com.tencent.rfix.loader.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.loader.executor.ThreadTaskExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class RFixLogInlineFence extends Handler {

    /**
     * 临时存储需要补打印的日志
     */
    private final List<Object[]> pendingLogs = new ArrayList<>();

    /**
     * A separate main-thread handler, used only by the replay task to get each cached entry
     * printed back on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RFixLogInlineFence() {
        // Bound to the main looper, so handleMessage and the immediate prints always run on the
        // main thread.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        handleMessageInternal(msg);
    }

    private void handleMessageInternal(Message msg) {
        try {
            verifyRuntime();
        } finally {
            // Placed in finally so the message is still handled even if the runtime check throws.
            handleLogMessage(msg);
        }
    }

    private void handleLogMessage(Message msg) {
        IRFixLog rfixLog = RFixLog.getLogImpl();
        // Read once per message. When false, entries are printed but not kept, so a later flush
        // has nothing new to replay.
        boolean debugAhead = RFixLog.shouldCacheLogs();
        // Only the what codes 2 to 6 and 240 act, and any other code is ignored. For 2 to 6 the
        // print priority comes from the entry itself, not from msg.what.
        switch (msg.what) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                // 打印日志内容
                Object[] logEntry = (Object[]) msg.obj;
                printLogEntry(rfixLog, logEntry, false);
                // 缓存日志，收到刷新消息时补打印
                if (debugAhead) {
                    synchronized (pendingLogs) {
                        // The same array object is kept, so the later replay prints exactly the
                        // fields printed now, plus the time prefix.
                        pendingLogs.add(logEntry);
                    }
                }
                break;
            }
            case 240: {
                flushPendingLogs(rfixLog);
                break;
            }
        }
    }

    /**
     * 将缓存的日志补打印出来
     */
    private void flushPendingLogs(final IRFixLog rfixLog) {
        synchronized (pendingLogs) {
            // Returning on a null log leaves the cache intact, so a later flush that has a log
            // implementation can still replay it.
            if (rfixLog == null || pendingLogs.isEmpty()) {
                return;
            }
        }
        // 在异步线程中通过mainHandler将缓存的日志依次投递到主线程打印
        final Handler mainHandler = this.mainHandler;
        ThreadTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pendingLogs) {
                    // Entries added between the check above and this loop are included. The clear
                    // below runs under the same lock, so nothing can slip in between posting and
                    // clearing.
                    for (final Object[] afterFileSaved : pendingLogs) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                printLogEntry(rfixLog, afterFileSaved, true);
                            }
                        });
                    }
                    pendingLogs.clear();
                }
            }
        });
    }

    /**
     * 打印Log
     */
    private void printLogEntry(IRFixLog rfixLog, Object[] logEntry, boolean afterFileSaved) {
        String logTimePrefix = StringDecoder._se_v1("").intern();
        if (!isValidLogEntry(rfixLog, logEntry)) {
            return;
        }
        // Expected layout: [0] Integer priority, [1] Long time in epoch milliseconds, [2] tag, [3]
        // text, [4] Throwable or null. A wrong type throws ClassCastException, which the catch
        // below swallows, so one bad entry never stops message handling.
        try {
            int priority = (int) logEntry[0];
            long logTime = (long) logEntry[1];
            String tag = (String) logEntry[2];
            String message = (String) logEntry[3];
            Throwable tr = (Throwable) logEntry[4];

            if (afterFileSaved) {
                // 补打印的日志加上记录时间
                String logTimeFormat = StringDecoder._se_v1("").intern();
                // Locale.ENGLISH fixes any locale-dependent parts of the formatted time regardless
                // of device settings.
                String logTimeStr = new SimpleDateFormat(logTimeFormat, Locale.ENGLISH).format(new Date(logTime));
                String logTimePostfix = StringDecoder._se_v1("").intern();
                message = logTimePrefix + logTimeStr + logTimePostfix + message;
            }
            // Priorities other than VERBOSE, DEBUG, INFO, WARN and ERROR, such as Log.ASSERT,
            // print nothing. The throwable is only passed on for WARN and ERROR.
            switch (priority) {
                case Log.VERBOSE:
                    rfixLog.v(tag, message);
                    break;
                case Log.DEBUG:
                    rfixLog.d(tag, message);
                    break;
                case Log.INFO:
                    rfixLog.i(tag, message);
                    break;
                case Log.WARN:
                    printWarn(rfixLog, tag, message, tr);
                    break;
                case Log.ERROR:
                    printError(rfixLog, tag, message, tr);
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    private boolean isValidLogEntry(IRFixLog rfixLog, Object[] logEntry) {
        // Exactly five fields are required; a longer or shorter array is skipped without printing.
        return rfixLog != null && logEntry != null && logEntry.length == 5;
    }

    private void printWarn(IRFixLog rfixLog, String tag, String message, Throwable tr) {
        // A null throwable selects the two-argument overload instead of passing null on.
        if (tr == null) {
            rfixLog.w(tag, message);
        } else {
            rfixLog.w(tag, message, tr);
        }
    }

    private void printError(IRFixLog rfixLog, String tag, String message, Throwable tr) {
        if (tr == null) {
            rfixLog.e(tag, message);
        } else {
            rfixLog.e(tag, message, tr);
        }
    }

    private void verifyRuntime() {
        if (RFixLogInlineFence.class.isPrimitive()) {
            throw new RuntimeException();
        }
    }

}
