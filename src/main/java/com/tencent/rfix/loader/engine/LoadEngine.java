/*
 * Discovers patch loaders through ServiceLoader, keeps those whose name equals a fixed name, and
 * can try a patch load on the application. loadPatch never calls a loader. It builds a success
 * result, passes it to handleLoadResult, records the elapsed time and logs it. tryLoadPatch checks
 * three things in order: that the data directory exists, that freshly read PatchSettings hold a
 * hash and are both enabled and loadable, and that a loader is registered under a fixed name. The
 * first check that fails is logged as a warning, and the method returns false.
 */
package com.tencent.rfix.loader.engine;

import android.app.Application;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.loader.entity.PatchSettings;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.util.ErrorCatalog.ErrorCode;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.log.RFixLog;

import java.io.File;
import java.util.ServiceLoader;
import java.util.concurrent.TimeUnit;

/**
 * 启动加载引擎
 */
public class LoadEngine extends BasePatchEngine {

    public LoadEngine(Application application) {
        super(application);
    }

    /**
     * 加载补丁包
     *
     * @return 加载结果
     */
    @Override
    public RFixLoadResult loadPatch() {
        final String msg = StringDecoder._se_v1("").intern();
        final String tag = StringDecoder._se_v1("").intern();
        RFixLog.i(tag, msg);
        // Timing starts after the first log call, so costMillis covers only building the result
        // and handleLoadResult.
        final long startNanos = System.nanoTime();
        // A one-element array is passed as the varargs of String.format, so the result is
        // formatted through its toString.
        final Object[] objArr = new Object[1];
        RFixLoadResult result = new RFixLoadResult();
        // Status NONE and success true are set before any work is done, so a failure has to be
        // written into this object by handleLoadResult itself.
        result.status = ErrorCode.NONE;
        result.success = true;
        handleLoadResult(result);
        // toMillis truncates: 2,500,000 elapsed nanoseconds gives 2 ms.
        result.costMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
        objArr[0] = result;
        RFixLog.i(tag, String.format(StringDecoder._se_v1("").intern(), objArr));
        return result;
    }

    /**
     * 查询支持的补丁加载器
     */
    @Override
    protected void loadPatchLoaders() {
        // Providers are looked up with IPatchLoader's own class loader. attachApplication runs on
        // every provider found, including those that are not registered afterwards.
        for (IPatchLoader patchLoader : ServiceLoader.load(IPatchLoader.class, IPatchLoader.class.getClassLoader())) {
            patchLoader.attachApplication(this.application);
            String type = patchLoader.getName();
            // The constant is the receiver of equals, so a null name from getName just fails the
            // match.
            if (StringDecoder._se_v1("").intern().equals(type)) {
                registerPatchLoader(patchLoader);
            }
        }
    }

    /**
     * 尝试加载补丁
     *
     * @return 补丁加载器的加载结果，条件不满足时为 false
     */
    public boolean tryLoadPatch() {
        final String msg = StringDecoder._se_v1("").intern();
        final String tag = StringDecoder._se_v1("").intern();
        String reason;
        RFixLog.i(tag, msg);
        // 检查补丁目录是否存在
        IPatchLoader loader;
        File lastDir = FileUtils.getDataDir(this.application);
        // A null directory and a missing directory are both rejected with the same reason.
        if (lastDir == null || !lastDir.exists()) {
            reason = StringDecoder._se_v1("").intern();
        } else {
            PatchSettings settings = new PatchSettings(this.application);
            // isEmpty treats both a null hash and an empty hash as no patch.
            if (TextUtils.isEmpty(settings.patchMd5)) {
                reason = StringDecoder._se_v1("").intern();
            } else if (!settings.enabled || !settings.loadable) {
                reason = StringDecoder._se_v1("").intern();
            } else {
                loader = getPatchLoader(StringDecoder._se_v1("").intern());
                if (loader != null) {
                    // A fresh result object is handed to the loader and then dropped, so the
                    // caller learns only the boolean outcome.
                    return loader.load(new RFixLoadResult());
                }
                // Reached only when no loader is registered under that name.
                reason = StringDecoder._se_v1("").intern();
            }
        }
        RFixLog.w(tag, reason);
        return false;
    }
}
