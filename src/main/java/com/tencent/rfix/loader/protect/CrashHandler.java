/*
 * Logs an uncaught exception and reports it to LoadModeSelector.onCrash. It then passes the
 * exception to the handler that was the default when this object was built, so existing crash
 * handling still runs.
 */
package com.tencent.rfix.loader.protect;

import android.content.Context;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.log.RFixLog;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context;
        // This is captured at construction; if it is null, the exception stops here after logging
        // and reporting.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String msg = String.format(H9b2be54f._se_v1("").intern(), thread);
        String tag = H9b2be54f._se_v1("").intern();
        RFixLog.e(tag, msg, ex);
        LoadModeSelector.onCrash(this.context, ex);
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        }
    }
}
