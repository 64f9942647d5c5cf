/*
 * Runs a patch load for an application and injects the patch's native library directory for the
 * device ABIs into the application's class loader. The outcome is recorded in an RFixLoadResult.
 * attachApplication must come first, because load, installPatch, shouldRetry, isSuccessCode and
 * cleanPatch all read the stored application. load turns any throwable into a result intent with
 * code -20. It then maps the code to success and retry flags that depend on
 * ProcessUtils.isCurrentProcess. cleanPatch removes a patch's version directory from the save
 * directory returned by h.a and rewrites the stored info record.
 */
package com.tencent.rfix.loader.engine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.classloader.ClassLoaderInjector;
import com.tencent.rfix.loader.entity.PatchSettings;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.util.ProcessUtils;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.g;
import com.tencent.tinker.loader.shareutil.h;
import com.tencent.tinker.loader.shareutil.i;
import com.tencent.tinker.loader.shareutil.m;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public class TinkerPatchLoader implements IPatchLoader {
    /**
     * Set by attachApplication; the cast there throws ClassCastException for any Application that
     * is not a TinkerApplication.
     */
    private TinkerApplication application;

    /**
     * Returns null unless the intent's code is 0 and h.c yields a non-empty directory name for the
     * key; otherwise it returns that name resolved under h.a(context).
     */
    public static File getPatchFile(Intent intent, Context context) {
        int type = g.a(intent);
        if (type != 0) {
            // 加载结果不是成功
            return null;
        }
        String storageDir = getPatchKey(intent, context);
        String patchVersionDirectory = h.c(storageDir);
        if (TextUtils.isEmpty(patchVersionDirectory)) {
            RFixLog.e(H9b2be54f._se_v1("")
                    .intern(), H9b2be54f._se_v1("")
                    .intern());
            return null;
        }
        File patchSaveDir = h.a(context);
        return new File(patchSaveDir, patchVersionDirectory);
    }

    /**
     * Both extras must be present, or the result is null. When m.i(context) is true the second
     * value is chosen, otherwise the first.
     */
    public static String getPatchKey(Intent intent, Context context) {
        String patchMd5 = g.a(intent, H9b2be54f._se_v1("")
                .intern());
        String patchSecondMd5 = g.a(intent, H9b2be54f._se_v1("")
                .intern());
        boolean mainProcess = m.i(context);
        if ((patchMd5 != null) && (patchSecondMd5 != null)) {
            return mainProcess ? patchSecondMd5 : patchMd5;
        }
        return null;
    }

    @Override
    public String getName() {
        return H9b2be54f._se_v1("")
                .intern();
    }

    @Override
    public void attachApplication(Application application) {
        this.application = (TinkerApplication) application;
    }

    @Override
    public boolean isAsync() {
        // Reporting false means the caller gets the result of load directly on the calling thread.
        return false;
    }

    @Override
    public boolean load(RFixLoadResult loadResult) {
        String tag = H9b2be54f._se_v1("")
                .intern();
        Intent resultIntent = null;
        try {
            m.a(application, 0);
            LoadTracer.start(LoadStage.TINKER_LOAD);
            // The result intent from com.tencent.tinker.loader.h drives everything below,
            // including which directory installPatch looks in.
            resultIntent = new com.tencent.tinker.loader.h().a(application);
            LoadTracer.end(LoadStage.TINKER_LOAD);
            LoadTracer.start(LoadStage.NATIVE_LIB_INSTALL);
            installPatch(resultIntent, loadResult);
            LoadTracer.end(LoadStage.NATIVE_LIB_INSTALL);
        } catch (Throwable thr) {
            RFixLog.e(tag, H9b2be54f._se_v1("")
                    .intern(), thr);
            // A throw from any step above, installPatch included, is replaced by a fresh intent
            // with code -20 and the throwable as an extra, so the code mapping below still runs.
            resultIntent = new Intent();
            g.a(resultIntent, -20);
            resultIntent.putExtra(H9b2be54f._se_v1("")
                    .intern(), thr);
        }
        // The intent is stored even on failure so callers can read the error extra.
        loadResult.intent = resultIntent;
        int resultCode = g.a(resultIntent);
        boolean isSuccess = isSuccessCode(resultCode);
        loadResult.resultCode = resultCode;
        loadResult.needRetry = shouldRetry(isSuccess, resultCode);
        RFixLog.i(tag, String.format(H9b2be54f._se_v1("")
                .intern(), resultCode, isSuccess, loadResult.needRetry));
        return isSuccess;
    }

    /**
     * @Description inject the patch's native library directories for the device ABIs into the class loader
     */
    protected void installPatch(Intent tinkerResult, RFixLoadResult loadResult)
            throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // A missing patch file returns early and leaves loadResult.nativeLibDir as it was.
        File patchFile = getPatchFile(tinkerResult, application);
        String tag = H9b2be54f._se_v1("")
                .intern();
        if (patchFile == null) {
            RFixLog.e(tag, H9b2be54f._se_v1("")
                    .intern());
            return;
        }
        // CPU_ABI2 is tried before CPU_ABI; CPU_ABI2 may be empty on some devices, which the loop
        // skips.
        String[] abis = new String[2];
        abis[0] = Build.CPU_ABI2;
        abis[1] = Build.CPU_ABI;
        RFixLog.i(tag, new StringBuilder(H9b2be54f._se_v1("")
                .intern()).append(Arrays.toString(abis))
                .toString());
        File installedDir = null;
        // Every ABI directory that exists is injected. installedDir keeps the last one, so if both
        // exist both are injected and nativeLibDir ends as the CPU_ABI directory. If neither
        // exists, nativeLibDir becomes null.
        for (String abi : abis) {
            if (TextUtils.isEmpty(abi)) {
                continue;
            }
            File patchABIDir = new File(patchFile,
                    new StringBuilder(H9b2be54f._se_v1("")
                            .intern()).append(abi)
                            .toString());
            if (!patchABIDir.exists()) {
                RFixLog.i(tag, new StringBuilder(H9b2be54f._se_v1("")
                        .intern()).append(patchABIDir)
                        .toString());
                continue;
            }
            ClassLoader classLoader = application.getClassLoader();
            RFixLog.i(tag, new StringBuilder(H9b2be54f._se_v1("")
                    .intern()).append(classLoader)
                    .append(H9b2be54f._se_v1("")
                            .intern())
                    .append(patchABIDir)
                    .toString());
            ClassLoaderInjector.injectLibraryPath(classLoader, patchABIDir);
            RFixLog.i(tag, new StringBuilder(H9b2be54f._se_v1("")
                    .intern()).append(classLoader)
                    .toString());
            installedDir = patchABIDir;
        }
        loadResult.nativeLibDir = installedDir;
    }

    protected boolean shouldRetry(boolean isSuccess, int resultCode) {
        // Only failures in a process where the check is true can be retried, and only for codes
        // -3, -6 and -7; every other code returns false.
        if (!isSuccess && ProcessUtils.isCurrentProcess(application)) {
            if (resultCode == -3) {
                return true;
            } else if (resultCode == -6) {
                return true;
            } else if (resultCode == -7) {
                return true;
            }
        }
        return false;
    }

    /**
     * Code 0 is success everywhere. -2 also counts as success when the process check is true, and
     * -5 when it is false. For example, -5 in a process where the check is true is a failure, and
     * shouldRetry does not retry it.
     */
    protected boolean isSuccessCode(int resultCode) {
        boolean isSuccess = false;
        if (ProcessUtils.isCurrentProcess(application)) {
            isSuccess = (resultCode == 0)
                    || (resultCode == -2);
        } else {
            isSuccess = (resultCode == 0)
                    || (resultCode == -5);
        }
        return isSuccess;
    }

    @Override
    public boolean cleanPatch(File effectiveDir) {
        File patchVersionDir = new File(effectiveDir, H9b2be54f._se_v1("")
                .intern());
        File patchVersionFile = new File(patchVersionDir,
                H9b2be54f._se_v1("")
                        .intern());
        // When the version file is not valid, nothing is deleted and false is returned.
        if (FileUtils.isValidFile(patchVersionFile)) {
            // The directory name to delete is derived from the version file by h.f, then h.c, and
            // resolved under h.a(application).
            String directory = h.c(h.f(patchVersionFile));
            File patchSaveDir = h.a(application);
            File patchVersionDirectory = new File(patchSaveDir, directory);
            // 删除该补丁在 Tinker 目录下的版本路径
            FileUtils.deleteRecursively(patchVersionDirectory);
            String msg = String.format(H9b2be54f._se_v1("")
                    .intern(), patchVersionDirectory.getAbsolutePath());
            String tag = H9b2be54f._se_v1("")
                    .intern();
            RFixLog.i(tag, msg);
            // The info record is rewritten after every deletion; true is returned even if
            // loadTinkerInfo yields null.
            i tinkerInfo = loadTinkerInfo(patchSaveDir);
            RFixLog.i(tag, String.format(H9b2be54f._se_v1("")
                    .intern(), tinkerInfo));
            return true;
        }
        return false;
    }

    /**
     * @Description load Tinker PatchInfo from storage
     */
    protected i loadTinkerInfo(File patchDir) {
        String patchSaveDirPath = patchDir.getAbsolutePath();
        File patchInfoLockFile = h.a(patchSaveDirPath);
        File patchInfoFile = h.b(patchSaveDirPath);
        // A null record is returned as is, and nothing is written back.
        i tinkerInfo = i.a(patchInfoLockFile, patchInfoFile);
        if (tinkerInfo != null) {
            File patchDataDir = FileUtils.getDataDir(application);
            PatchSettings patchSettings = new PatchSettings(application);
            // Fields a and b are set from h.f of a fixed dex file under the version directory for
            // patchSettings.patchMd5 only when patchSettings.patchDir matches a fixed name; a null
            // from h.f leaves them unchanged.
            if (H9b2be54f._se_v1("")
                    .intern()
                    .equals(patchSettings.patchDir)) {
                File patchVersionDir = FileUtils.getVersionDir(patchDataDir.getAbsolutePath(), patchSettings.patchMd5);
                File patchDexDir = new File(patchVersionDir, H9b2be54f._se_v1("")
                        .intern());
                File patchDexFile = new File(patchDexDir, H9b2be54f._se_v1("")
                        .intern());
                String oatDir = h.f(patchDexFile);
                if (oatDir != null) {
                    tinkerInfo.a = oatDir;
                    tinkerInfo.b = oatDir;
                }
            } else {
                // For any other patchDir, both fields are cleared to empty strings before the
                // record is written back.
                tinkerInfo.a = "";
                tinkerInfo.b = "";
            }
            i.a(patchInfoLockFile, tinkerInfo, patchInfoFile);
        }
        return tinkerInfo;
    }
}
