/*
 * Creates and installs the RFix singleton for an application delegate, then reports the outcome.
 * Both initialize overloads go through initInternal. It times the INITIALIZE stage with LoadTracer
 * and queues ReportHelper setup on the executor. It then calls tryInstall, which builds RFix with
 * a PatchEngineImpl and the listener and installs it. Failures are logged and yield null instead
 * of throwing. The success flag and stage cost are then reported asynchronously, both as a patch
 * report and as an initialization report.
 */
package com.tencent.rfix.lib;

import android.app.Application;
import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.entry.RFixApplicationLike;
import com.tencent.rfix.lib.engine.PatchEngineImpl;
import com.tencent.rfix.lib.report.ReportHelper;
import com.tencent.rfix.lib.report.PatchReporter;
import com.tencent.rfix.lib.report.ResultReporter;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.executor.ThreadTaskExecutor;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;

public class RFixInitializer {
    /**
     * RFix初始化工作
     *
     * @param appLike app实例
     * @param params  配置参数
     */
    protected static RFix initInternal(RFixApplicationLike appLike, RFixParams params, RFixListener listener) {
        /* 初始化RFix */
        LoadTracer.start(LoadStage.INITIALIZE);
        // 0.基础上报服务
        final Context context = appLike.getApplication();
        // Report service setup is queued on ThreadTaskExecutor, so it does not delay instance
        // creation on the calling thread.
        ThreadTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ReportHelper.init(context);
            }
        });
        // 1.创建RFix实例
        RFix rfix = createInstance(appLike, params, listener);
        // The stage is closed before reporting, so the cost covers base report scheduling and
        // instance creation but not result reporting.
        LoadTracer.end(LoadStage.INITIALIZE);
        // 2.执行结果上报
        boolean success = rfix != null;
        long cost = LoadTracer.getCost(LoadStage.INITIALIZE);
        reportResult(appLike, params, success, cost);
        return rfix;
    }

    protected static void reportResult(RFixApplicationLike appLike, RFixParams params, boolean success, long cost) {
        final Context context = appLike.getApplication();
        final RFixLoadResult loadResult = appLike.getLoadResult();
        // Both reports run in one task, patch result first, then initialization result; a failed
        // initialization is reported too.
        ThreadTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 1.上报补丁结果
                PatchReporter.report(context, loadResult, success, cost);
                // 2.上报初始化结果
                ResultReporter.report(context, loadResult, params, success, cost);
            }
        });
    }

    protected static RFix createInstance(RFixApplicationLike appLike, RFixParams params, RFixListener listener) {
        if (!tryInstall(appLike, params, listener)) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            // On failure this returns null instead of throwing; initialize passes that null to its
            // caller.
            return null;
        }
        return RFix.getInstance();
    }

    protected static boolean tryInstall(RFixApplicationLike appLike, RFixParams params, RFixListener listener) {
        // Catches exceptions from the Builder's null checks, from build, and from a repeated
        // RFix.install, turning each into false.
        try {
            final Application application = appLike.getApplication();
            final RFixLoadResult loadResult = appLike.getLoadResult();
            // 3.创建PatchEngine
            PatchEngineImpl engine = new PatchEngineImpl(application);
            // 4.RFix安装主实例
            RFix.Builder builder = new RFix.Builder(application, loadResult, params);
            // The engine is set explicitly, so build's own PatchEngineImpl default is not used on
            // this path.
            RFix rfix = builder.setEngine(engine).setListener(listener).build();
            RFix.install(rfix);
        } catch (Exception e) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return false;
        }
        return true;
    }

    public static RFix initialize(RFixApplicationLike appLike, RFixParams params) {
        // Builds without a listener; build keeps the null listener.
        return initInternal(appLike, params, null);
    }

    public static RFix initialize(RFixApplicationLike appLike, RFixParams params, RFixListener listener) {
        return initInternal(appLike, params, listener);
    }
}
