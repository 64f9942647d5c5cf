package com.tencent.rfix.loader.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.rfix.loader.LoaderEntry;
import com.tencent.rfix.loader.PatchLoader;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.protect.LoadModeSelector;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.util.ErrorCatalog;
import com.tencent.rfix.loader.util.ProcessUtils;
import com.tencent.tinker.loader.shareutil.o;

import java.lang.reflect.Method;

/**
 * 清单中声明的代理 Application：在 attachBaseContext 阶段加载补丁，再创建构造参数指定的真实
 * Application，并把生命周期回调全部转交给它
 */
public abstract class RFixProxyApplication extends Application {

    private static final String TAG = "RFix.RFixProxyApplication";

    private final String applicationClassName;

    private final String bundleDir;

    private Application delegate;

    private RFixLoadResult loadResult;

    public RFixProxyApplication(String applicationClassName, String bundleDir) {
        this.applicationClassName = applicationClassName;
        this.bundleDir = bundleDir;
    }

    public Application getDelegate() {
        return delegate;
    }

    public RFixLoadResult getLoadResult() {
        return loadResult;
    }

    protected RFixLoadResult loadPatch() {
        RFixLoadResult result;
        LoadTracer.begin(LoadStage.LOAD_PATCH);
        try {
            result = PatchLoader.load(this);
            LoaderEntry.init(this);
        } catch (Throwable thr) {
            RFixLog.e(TAG, "load patch failed", thr);
            result = new RFixLoadResult();
            result.status = ErrorCatalog.ErrorCode.LOADER_ERROR_CODE_UNCAUGHT_EXCEPTION;
            result.error = thr;
        }
        LoadTracer.end(LoadStage.LOAD_PATCH);
        result.costMillis = LoadTracer.getCostMillis(LoadStage.LOAD_PATCH);
        return result;
    }

    /** 创建真实 Application 并把它挂到同一个 base context 上 */
    protected Application createDelegate(Context base) {
        try {
            Class<?> cls = Class.forName(applicationClassName, false, getClassLoader());
            Application app = (Application) cls.getConstructor().newInstance();
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(app, base);
            return app;
        } catch (Throwable thr) {
            throw new RuntimeException("create application " + applicationClassName + " failed", thr);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LoadTracer.begin(LoadStage.ATTACH_BASE_CONTEXT);
        LoadTracer.begin(LoadStage.APPLICATION_STARTUP);
        if (!TextUtils.isEmpty(bundleDir)) {
            ProcessUtils.setCurrentProcessName(bundleDir);
            o.a(bundleDir);
        }
        LoadModeSelector.prepare(base);
        loadResult = loadPatch();
        LoadModeSelector.onLoadResult(base, loadResult);
        delegate = createDelegate(base);
        registerActivityLifecycleCallbacks(new ActivityCallbacksRelay());
        LoadTracer.end(LoadStage.ATTACH_BASE_CONTEXT);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        delegate.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        delegate.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        delegate.onTerminate();
    }

    /**
     * Activity 回调只发给清单中的 Application，这里转发给真实 Application 注册的监听
     */
    private class ActivityCallbacksRelay implements ActivityLifecycleCallbacks {

        private void dispatch(String method, Class<?>[] types, Object... args) {
            try {
                Method m = Application.class.getDeclaredMethod(method, types);
                m.setAccessible(true);
                m.invoke(delegate, args);
            } catch (Throwable thr) {
                RFixLog.e(TAG, "dispatch " + method + " failed", thr);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            dispatch("dispatchActivityCreated", new Class<?>[]{Activity.class, Bundle.class}, activity, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            dispatch("dispatchActivityStarted", new Class<?>[]{Activity.class}, activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            dispatch("dispatchActivityResumed", new Class<?>[]{Activity.class}, activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            dispatch("dispatchActivityPaused", new Class<?>[]{Activity.class}, activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            dispatch("dispatchActivityStopped", new Class<?>[]{Activity.class}, activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            dispatch("dispatchActivitySaveInstanceState", new Class<?>[]{Activity.class, Bundle.class}, activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            dispatch("dispatchActivityDestroyed", new Class<?>[]{Activity.class}, activity);
        }
    }
}
