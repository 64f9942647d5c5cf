/*
 * Coordinates patch loading across the app's processes through static state shared by every
 * caller. init stores the Application once. Where ProcessUtils.isCurrentProcess is false, init
 * also registers a receiver whose two actions trigger startAsyncLoad or loadSync. Loads go through
 * LoadEngine: loadPatch runs on a ThreadTaskExecutor thread and tryLoadPatch runs on the caller's
 * thread. The async path always records its RFixLoadResult and passes it to the optional listener,
 * while the sync path does so only on success. init must run first, or both load methods log and
 * return.
 */
package com.tencent.rfix.loader;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.protect.LoadModeSelector;
import com.tencent.rfix.loader.executor.ThreadTaskExecutor;
import com.tencent.rfix.loader.engine.LoadEngine;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.ErrorCatalog;
import com.tencent.rfix.loader.util.ProcessUtils;

public class LoaderEntry {

    private static Application application;
    private static boolean initialized = false;
    private static LoadResultListener loadListener;
    /**
     * Stays null until a load records a result; a failed loadSync leaves it unchanged.
     */
    private static RFixLoadResult loadResult;

    public interface LoadResultListener {
        void onLoadResult(RFixLoadResult result);
    }

    public static RFixLoadResult getLoadResult() {
        return loadResult;
    }

    public static void init(Application app) {
        // A second call keeps the first Application and avoids registering a second receiver.
        if (initialized) {
            return;
        }
        application = app;
        // The receiver is registered only where this check is false, and sendAction broadcasts
        // only where it is true, so a process never receives its own load broadcasts.
        boolean callInPatchProcess = ProcessUtils.isCurrentProcess(application);
        if (!callInPatchProcess) {
            registerReceiver();
        }
        initialized = true;
    }

    public static void setLoadListener(LoadResultListener listener) {
        loadListener = listener;
    }

    private static void sendAction(String action) {
        if (!ProcessUtils.isCurrentProcess(application)) {
            return;
        }
        Intent intent = new Intent(action);
        // setPackage keeps the broadcast inside this app, and the category matches the one
        // registerReceiver requires in its filter.
        intent.addCategory(application.getPackageName());
        intent.setPackage(application.getPackageName());
        application.sendBroadcast(intent);
    }

    public static void startAsyncLoad() {
        String tag = H9b2be54f._se_v1("").intern();
        if (!initialized) {
            RFixLog.e(tag, H9b2be54f._se_v1("").intern());
            return;
        }
        RFixLog.i(tag, H9b2be54f._se_v1("").intern() + ProcessUtils.getProcessName(application));
        // This returns before loading finishes; the result arrives later through loadResult and
        // the listener.
        ThreadTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LoaderEntry.runLoad();
            }
        });
    }

    public static void loadSync() {
        String tag = H9b2be54f._se_v1("").intern();
        if (!initialized) {
            RFixLog.e(tag, H9b2be54f._se_v1("").intern());
            return;
        }
        RFixLog.i(tag, H9b2be54f._se_v1("").intern() + ProcessUtils.getProcessName(application));
        boolean isSuccess;
        try {
            LoadEngine loadEngine = new LoadEngine(application);
            // Any Throwable, including an Error, counts as a failed load.
            isSuccess = loadEngine.tryLoadPatch();
        } catch (Throwable e) {
            RFixLog.e(tag, H9b2be54f._se_v1("").intern(), e);
            isSuccess = false;
        }
        // On failure nothing is recorded or reported, so the listener hears only of synchronous
        // successes.
        if (isSuccess) {
            sendAction(H9b2be54f._se_v1("").intern());
            RFixLoadResult result = new RFixLoadResult();
            result.syncLoaded = true;
            result.resultCode = ErrorCatalog.ResultCode.LOAD_SUCCESS;
            loadResult = result;
            if (loadListener != null) {
                loadListener.onLoadResult(result);
            }
        }
    }

    /**
     * 异步加载补丁
     */
    static void runLoad() {
        loadPatchInternal();
    }

    private static void loadPatchInternal() {
        // 进程开始加载
        LoadTracer.begin(LoadStage.LOAD);

        RFixLoadResult result;
        try {
            // If beforeLoad or loadPatch throws, afterLoad is skipped and the catch builds a
            // LOAD_EXCEPTION result carrying the error.
            LoadModeSelector.beforeLoad(application);
            // 加载补丁
            LoadEngine loadEngine = new LoadEngine(application);
            result = loadEngine.loadPatch();
            // 标记本次补丁状态
            LoadModeSelector.afterLoad(application, result);
        } catch (Throwable e) {
            RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            result = new RFixLoadResult();
            result.resultCode = ErrorCatalog.ResultCode.LOAD_EXCEPTION;
            result.error = e;
        }

        // 记录加载结束的数据
        LoadTracer.end(LoadStage.LOAD);
        // The tracer ends outside the try, so cost is measured for both normal and exceptional
        // results.
        result.costMillis = LoadTracer.getCost(LoadStage.LOAD);

        // 发送加载成功的广播
        if (result.isLoaderSuccess()) {
            sendAction(H9b2be54f._se_v1("").intern());
        }
        // Unlike loadSync, every outcome here is stored and reported, whether it succeeded or not.
        loadResult = result;
        if (loadListener != null) {
            loadListener.onLoadResult(result);
        }
    }

    private static void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(H9b2be54f._se_v1("").intern());
        filter.addAction(H9b2be54f._se_v1("").intern());
        filter.addCategory(application.getPackageName());
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String msg =
                        String.format(H9b2be54f._se_v1("").intern(), action,
                                ProcessUtils.getProcessName(application));
                String tag = H9b2be54f._se_v1("").intern();
                RFixLog.i(tag, msg);
                // The first action starts a background load, and the second loads on the thread
                // that delivers the broadcast.
                if (H9b2be54f._se_v1("").intern().equals(action)) {
                    startAsyncLoad();
                } else if (H9b2be54f._se_v1("").intern().equals(action)) {
                    loadSync();
                }
            }
        };
        // RECEIVER_NOT_EXPORTED, available from API 33, keeps apps outside this package from
        // reaching the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
    }
}
