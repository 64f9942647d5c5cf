/*
 * Application base that runs patch loading while the base context is attached, then builds the
 * real application logic by reflection. onBaseContextAttached starts tracing and optionally sets
 * the process name from bundleDir. It then calls loadPatch to get a completed RFixLoadResult and
 * stores the base class loader in b_3. initLoaderHandler loads every class through b_3, so b_3
 * must be set before it runs. It creates a delegate from applicationClassName, wraps it in a
 * Handler placed into a TinkerApplication field, and sends that handler its first message.
 */
package com.tencent.rfix.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.loader.PatchLoader;
import com.tencent.rfix.loader.protect.LoadModeSelector;
import com.tencent.rfix.loader.LoaderEntry;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.util.ErrorCatalog;
import com.tencent.rfix.loader.util.ProcessUtils;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.g;
import com.tencent.tinker.loader.shareutil.o;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * 在 attachBaseContext 阶段加载补丁，再通过反射创建委托对象和 Handler，
 * 替换父类中的 Handler 字段并分发首条消息。
 */
public abstract class RFixApplication extends TinkerApplication {

    private final String applicationClassName;

    private final String bundleDir;

    public RFixApplication() {
        this(StringDecoder._se_v1("").intern());
    }

    public RFixApplication(String applicationClassName) {
        this(applicationClassName, null);
    }

    public RFixApplication(String applicationClassName, String bundleDir) {
        super(15, null, null, false, true);
        this.applicationClassName = applicationClassName;
        this.bundleDir = bundleDir;
    }

    /**
     * 加载补丁，并补全加载结果中的默认值、时间与耗时
     *
     * @param startTime 写入 RFixLoadResult 的第一个启动时间
     * @param endTime   写入 RFixLoadResult 的第二个启动时间
     */
    protected RFixLoadResult loadPatch(long startTime, long endTime) {
        RFixLoadResult result;
        // RFixLoader Starting
        LoadTracer.begin(LoadStage.LOAD_PATCH);
        try {
            // If load succeeds but LoaderEntry.init throws, the loaded result is discarded and
            // replaced by a fresh one carrying the uncaught-exception status and the throwable.
            result = PatchLoader.load(this);
            LoaderEntry.init(this);
        } catch (Throwable thr) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), thr);
            result = new RFixLoadResult();
            result.status = ErrorCatalog.ErrorCode.LOADER_ERROR_CODE_UNCAUGHT_EXCEPTION;
            result.error = thr;
        }
        // 强制默认值
        result.retryCount = 15;
        // This is forced regardless of what the loader reported, so callers never see a restart
        // request from here.
        result.restartRequired = false;
        // Fills a missing intent so that a_3 and the delegate are never handed a null intent.
        if (result.intent == null) {
            result.intent = new Intent();
            g.a(result.intent, -20);
        }
        a_3 = result.intent;
        result.startTime = startTime;
        result.endTime = endTime;
        // RFixLoader Ended
        LoadTracer.end(LoadStage.LOAD_PATCH);
        // Read after end, so the cost covers both PatchLoader.load and LoaderEntry.init.
        result.costMillis = LoadTracer.getCostMillis(LoadStage.LOAD_PATCH);
        return result;
    }

    // 反射创建委托对象及 Handler，替换父类中的 Handler 字段并分发首条消息
    protected void initLoaderHandler(Context base, String applicationClassName, RFixLoadResult result) {
        try {
            // The false argument loads the class without running its static initializers.
            Class<?> cls = Class.forName(applicationClassName, false, b_3);
            // constructor
            Class<?>[] parameterTypes = new Class[]{Application.class, RFixLoadResult.class};
            // getConstructor finds only public constructors, so the delegate must declare a public
            // (Application, RFixLoadResult) constructor.
            Constructor<?> constructor = cls.getConstructor(parameterTypes);
            // args
            Object[] args = new Object[]{constructor.newInstance(this, result)};
            Class<?> handlerCls = Class.forName(StringDecoder._se_v1("").intern(), false, b_3);
            // The handler's one constructor parameter type is itself loaded by name through b_3.
            Constructor<?> handlerConstruct = handlerCls.getConstructor(Class.forName(StringDecoder._se_v1("").intern(), false, b_3));
            handlerConstruct.setAccessible(true);
            Handler handler = (Handler) handlerConstruct.newInstance(args);
            Field handlerField = TinkerApplication.class.getDeclaredField(StringDecoder._se_v1("").intern());
            handlerField.setAccessible(true);
            // Replaces the handler stored in the TinkerApplication field on this instance.
            handlerField.set(this, handler);
            // Post Message
            int what = 1;
            // handleMessage is called directly, so the first message runs synchronously on the
            // current thread instead of going through a message queue.
            handler.handleMessage(Message.obtain(handler, what, base));
        } catch (Throwable thr) {
            // Any reflective failure aborts startup instead of leaving the application without a
            // handler.
            throw new RuntimeException(StringDecoder._se_v1("").intern(), thr);
        }
    }

    @Override
    protected void onBaseContextAttached(Context base, long applicationStartElapsedTime, long applicationStartMillisTime) {
        try {
            // App:attachBaseContext
            LoadTracer.begin(LoadStage.ATTACH_BASE_CONTEXT);
            LoadTracer.begin(LoadStage.APPLICATION_STARTUP);
            // The one- and no-argument constructors pass a null bundleDir, so they skip this step.
            if (!TextUtils.isEmpty(bundleDir)) {
                ProcessUtils.setCurrentProcessName(bundleDir);
                o.a(bundleDir);
            }
            LoadModeSelector.prepare(base);
            // load patch
            RFixLoadResult result = loadPatch(applicationStartElapsedTime, applicationStartMillisTime);
            // loadApp
            ClassLoader tinkerLoadClassLoader = base.getClassLoader();
            // Must come before initLoaderHandler, which resolves all its classes through b_3.
            this.b_3 = tinkerLoadClassLoader;
            initLoaderHandler(base, applicationClassName, result);
            // The selector sees the result only after the handler has processed its first message.
            LoadModeSelector.onLoadResult(base, result);
            LoadTracer.end(LoadStage.ATTACH_BASE_CONTEXT);
        } catch (Throwable thr) {
            throw new RuntimeException(StringDecoder._se_v1("").intern(), thr);
        }

    }
}
