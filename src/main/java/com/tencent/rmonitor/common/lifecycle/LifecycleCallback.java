package com.tencent.rmonitor.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听应用的 Activity 生命周期：转给登记的回调，统计前后台，保留最近的页面操作记录
 */
public class LifecycleCallback implements Application.ActivityLifecycleCallbacks {
    public static final LifecycleCallback INSTANCE = new LifecycleCallback();
    public static final int MAX_OPERATION_LOG = 20;

    private static final CopyOnWriteArrayList<IActivityStateCallback> CALLBACKS = new CopyOnWriteArrayList<>();
    private static boolean registered = false;
    private final LinkedList<String> operationLog = new LinkedList<>();
    private int startedCount = 0;

    public static synchronized void init(Application application) {
        if (!registered && application != null) {
            application.registerActivityLifecycleCallbacks(INSTANCE);
            registered = true;
        }
    }

    public static void register(IActivityStateCallback callback) {
        if (callback != null) {
            CALLBACKS.addIfAbsent(callback);
        }
    }

    public static void unRegister(IActivityStateCallback callback) {
        CALLBACKS.remove(callback);
    }

    public synchronized List<String> getOperationLogString() {
        return new ArrayList<>(operationLog);
    }

    public synchronized boolean isCurrentAppOnForeground(Context context) {
        return startedCount > 0;
    }

    private synchronized void log(Activity activity, String event) {
        operationLog.add(System.currentTimeMillis() + " " + activity.getClass().getName() + " " + event);
        while (operationLog.size() > MAX_OPERATION_LOG) {
            operationLog.removeFirst();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "onCreate");
        for (IActivityStateCallback callback : CALLBACKS) callback.onCreate(activity);
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        for (IActivityStateCallback callback : CALLBACKS) callback.onPostCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean toForeground;
        synchronized (this) {
            toForeground = startedCount++ == 0;
        }
        for (IActivityStateCallback callback : CALLBACKS) {
            if (toForeground) callback.onForeground();
            callback.onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "onResume");
        for (IActivityStateCallback callback : CALLBACKS) callback.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log(activity, "onPause");
        for (IActivityStateCallback callback : CALLBACKS) callback.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean toBackground;
        synchronized (this) {
            startedCount = Math.max(0, startedCount - 1);
            toBackground = startedCount == 0;
        }
        for (IActivityStateCallback callback : CALLBACKS) {
            callback.onStop(activity);
            if (toBackground) callback.onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "onDestroy");
        for (IActivityStateCallback callback : CALLBACKS) callback.onDestroy(activity);
    }
}
