/*
 * Starts the patch engine, then applies, verifies and reports a patch load result that was
 * produced before this application delegate existed. The constructor passes the loader's retry,
 * restart, timing and intent fields to the Tinker ApplicationLike parent and keeps the whole
 * result. Once the base context is attached, onBaseContextAttached runs four steps in order:
 * engine install, applying the load result, starting automatic verification, and reporting.
 */
package com.tencent.rfix.entry;

import android.app.Application;
import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.lib.engine.EngineCallback;
import com.tencent.rfix.lib.engine.PatchEngine;
import com.tencent.rfix.lib.patch.PatchLoader;
import com.tencent.rfix.lib.report.ReportHelper;
import com.tencent.rfix.lib.verify.AutoVerifyPatch;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.ProcessUtils;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.loader.shareutil.n;

/**
 * 热修复Application的代理类
 */
public abstract class RFixApplicationLike extends ApplicationLike {
    private final RFixLoadResult loadResult;

    public RFixApplicationLike(Application application, RFixLoadResult loadResult) {
        // The parent receives the loader's fields directly, so a null loadResult fails here with a
        // NullPointerException.
        super(application,
                loadResult.retryCount,
                loadResult.restartRequired,
                loadResult.startTime,
                loadResult.endTime,
                loadResult.intent);
        this.loadResult = loadResult;
    }

    /**
     * 通过Tinker载入补丁
     */
    private boolean installPatch(ApplicationLike applicationLike) {
        try {
            n.a(new EngineCallback());
            PatchEngine.init(applicationLike);
            // PatchEngine.initMainProcess runs only when ProcessUtils.isCurrentProcess reports
            // true for the application; in other cases only PatchEngine.init runs.
            if (ProcessUtils.isCurrentProcess(applicationLike.getApplication())) {
                PatchEngine.initMainProcess();
            }
        } catch (Exception e) {
            // Any exception from callback registration or engine setup is logged and becomes
            // false, so startup goes on instead of crashing.
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return false;
        }
        return true;
    }

    /**
     * @return 补丁合成载入结果
     */
    public RFixLoadResult getLoadResult() {
        return loadResult;
    }

    @Override
    public void onBaseContextAttached(Context applicationContext) {
        // The parent's base-context setup runs first, before any patch engine work.
        super.onBaseContextAttached(applicationContext);
        // 1.完成Patch载入
        if (!installPatch(this)) {
            // An install failure is only logged; the apply, verify and report steps below still
            // run with the same loadResult.
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        // 2.应用补丁合成结果
        PatchLoader.applyLoadResult(loadResult);
        // 3.自动验证Patch
        AutoVerifyPatch.init(getApplication(), loadResult);
        // 4.上报
        ReportHelper.reportLoadResult(getApplication(), loadResult);
    }
}
