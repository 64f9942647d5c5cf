// Stand-in for Tinker's TinkerApplication (the served tinker 1.9.14 has another constructor and field layout):
// records the start time in attachBaseContext and hands on to onBaseContextAttached; a_3 holds the load result
// intent, b_3 the class loader the delegate is created from, c_3 the handler that forwards the callbacks.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

public abstract class TinkerApplication extends Application {
    protected final int tinkerFlags;
    protected final String delegateClassName;
    protected final String loaderClassName;
    protected final boolean tinkerLoadVerifyFlag;
    protected final boolean useDelegateLastClassLoader;
    protected Intent a_3;
    protected ClassLoader b_3;
    protected Handler c_3;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                boolean tinkerLoadVerifyFlag, boolean useDelegateLastClassLoader) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.loaderClassName = loaderClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
        this.useDelegateLastClassLoader = useDelegateLastClassLoader;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        onBaseContextAttached(base, SystemClock.elapsedRealtime(), System.currentTimeMillis());
    }

    protected void onBaseContextAttached(Context base, long applicationStartElapsedTime, long applicationStartMillisTime) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (c_3 != null) {
            c_3.sendEmptyMessage(2);
        }
    }
}
