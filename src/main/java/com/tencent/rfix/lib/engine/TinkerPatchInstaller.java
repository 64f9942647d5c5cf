/*
 * Installs a patch by extracting one entry from the patch archive into the patch directory,
 * copying it to the base directory, initialising the patch engine if needed, and then handing the
 * copy to the engine and blocking until the load outcome is known. setContext must be called
 * before installPatch, because every step after extraction reads context. installPatch runs the
 * steps in order and stops at the first failure, with a negative result code in the
 * RFixPatchResult. The outcome arrives on another call, onLoadResult or onLoadTimeout, which fill
 * the shared status fields under the static lock and wake the waiting thread. If no outcome
 * arrives, success is decided by comparing the current version with the patch file's digest.
 */
package com.tencent.rfix.lib.engine;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.lib.entity.RFixPatchResult;
import com.tencent.rfix.loader.entity.PatchConfig2;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.util.DigestUtils;
import com.tencent.rfix.loader.util.FileUtils;
import com.tencent.rfix.loader.version.VersionUtils;
import com.tencent.tinker.loader.shareutil.h;
import com.tencent.tinker.loader.shareutil.i;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 基于Tinker补丁引擎的补丁安装器实现
 */
public class TinkerPatchInstaller implements IPatchInstaller {

    /**
     * Static, so every installer instance waits and notifies on the same monitor, and the status
     * fields below are only read and written while holding it.
     */
    private static final Object lock = new Object();

    protected Context context;
    /**
     * loadSuccess, errorCode, resultReceived and shouldRelaunch carry the load outcome from the
     * callbacks to the thread blocked in loadPatchFile.
     */
    protected boolean loadSuccess;
    protected int errorCode;
    protected boolean resultReceived;
    protected String patchMd5;
    protected String patchKey;
    protected boolean shouldRelaunch;

    @Override
    public String getName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean installPatch(File patchFile, File patchDir, RFixPatchResult patchResult) {
        // patchKey has to be set before extractPatchEntry runs, because the archive entry name is
        // built from it.
        patchKey = new StringBuilder(StringDecoder._se_v1("").intern()).append(patchResult.patchId).toString();
        // 补丁安装过程日志
        String afFlag = new StringBuilder(StringDecoder._se_v1("").intern()).append(patchKey).toString();
        String tag = StringDecoder._se_v1("").intern();
        RFixLog.i(tag, afFlag);
        // 尝试解压补丁到补丁目录
        File extractDir = new File(patchDir, StringDecoder._se_v1("").intern());
        // 基准目录
        File baseDir = FileUtils.getBaseDir(context);
        // Each failed step leaves its own code (-2 extract, -3 copy, -4 engine init), so a caller
        // can tell which step stopped the install.
        if (!extractPatchEntry(patchFile, extractDir)) {
            RFixLog.e(tag, StringDecoder._se_v1("").intern());
            patchResult.resultCode = -2;
            return false;
        }
        // 复制补丁文件到补丁创建目录
        String patchFileName;
        File extractedPatchFile = new File(extractDir, patchFileName = StringDecoder._se_v1("").intern());
        File basePatchFile = new File(baseDir, patchFileName);
        if (!copyFile(extractedPatchFile, basePatchFile)) {
            RFixLog.e(tag, StringDecoder._se_v1("").intern());
            patchResult.resultCode = -3;
            return false;
        }

        // 检测安装环境
        if (!checkTinkerSupport()) {
            RFixLog.e(tag, StringDecoder._se_v1("").intern());
            patchResult.resultCode = -4;
            return false;
        }
        // 加载补丁文件
        if (!loadPatchFile(basePatchFile, patchResult)) {
            // loadPatchFile has already written its own result code, so none is set here.
            RFixLog.e(tag, StringDecoder._se_v1("").intern());
            return false;
        }

        // Every success path of installPatch ends with code 0, whatever loadPatchFile stored.
        patchResult.resultCode = 0;
        return true;
    }

    /**
     * Returns false on a failed extract or verify or on any IOException, and never throws.
     */
    protected boolean extractPatchEntry(File source, File targetDir) {
        String afFlag = StringDecoder._se_v1("").intern();
        String target = StringDecoder._se_v1("").intern();
        ZipFile sourceZip = null;
        try {
            sourceZip = new ZipFile(source);
            // The entry name is patchKey followed by a fixed suffix, so it depends on the patch id
            // in the current RFixPatchResult.
            ZipEntry patchEntry = sourceZip.getEntry(patchKey + target);
            File targetFile = new File(targetDir, StringDecoder._se_v1("").intern());
            if (!FileUtils.extractAndVerify(sourceZip, patchEntry, targetFile, null)) {
                RFixLog.e(afFlag, StringDecoder._se_v1("").intern());
                return false;
            }
            RFixLog.i(afFlag, StringDecoder._se_v1("").intern());
            return true;
        } catch (IOException e) {
            RFixLog.e(afFlag, StringDecoder._se_v1("").intern(), e);
            return false;
        } finally {
            // Runs on every exit path. sourceZip is still null if the ZipFile constructor threw.
            FileUtils.closeQuietly(sourceZip);
        }
    }

    /**
     * Turns an IOException into false so that installPatch can map it to -3.
     */
    protected boolean copyFile(File source, File target) {
        try {
            FileUtils.copyFile(source, target);
            return true;
        } catch (IOException e) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return false;
        }
    }

    protected boolean checkTinkerSupport() {
        try {
            // PatchEngine.init() runs only when this check returns false. Any exception from
            // either call makes the method return false.
            if (!com.tencent.tinker.lib.e.b.a()) {
                PatchEngine.init();
            }
            return true;
        } catch (Exception e) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return false;
        }
    }

    /**
     * A load code of -6 counts as success with result code -106, after the stored version has been
     * updated to the file's digest, and the method does not wait. Any other nonzero code x fails
     * with x - 100, for example -3 gives -103. Any exception gives -999.
     */
    protected boolean loadPatchFile(File patchFile, RFixPatchResult patchResult) {
        try {
            int loadCode = com.tencent.tinker.lib.e.b.a(context).q().a(patchFile.getAbsolutePath());
            if (loadCode == -6) {
                RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                patchResult.resultCode = loadCode - 100;
                // 更新Tinker基线信息
                updatePatchInfoVersion(DigestUtils.getFileDigest(patchFile));
                return true;
            } else if (loadCode != 0) {
                RFixLog.e("", StringDecoder._se_v1("").intern());
                patchResult.resultCode = loadCode - 100;
                return false;
            }
            // The status fields are reset and the config saved while holding the lock, so a
            // callback cannot get in between the reset and the wait.
            synchronized (lock) {
            // 原始补丁MD5
            patchMd5 = DigestUtils.getFileDigest(patchFile);
            // 初始化标记
            loadSuccess = false;
            errorCode = 0;
            shouldRelaunch = false;
            resultReceived = false;
                // The saved config is cleared again after the wait, whether the load succeeded or
                // failed.
                PatchConfig2 config = new PatchConfig2(context,false);
                config.patchVersion = patchResult.patchVersion;
                config.patchMd5 = patchResult.patchType;
                config.patchUrl = patchResult.patchUrl;
                config.patchPath = patchMd5;
                config.retryCount = patchResult.configId;
                config.maxRetry = patchResult.maxRetry;
                config.patchSign = patchResult.patchSign;
                config.enabled = patchResult.enabled;
                config.forceInstall = patchResult.forceInstall;
                config.checkSignature = patchResult.checkSignature;

                config.save();

                RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                // 等待10分钟后，安装结果如果未知，则检测当前基线版本。
                lock.wait(10 * 60 * 1000);
                // The wait ends after 600000 ms (10 * 60 * 1000) or earlier on notify. If no
                // callback has set resultReceived by then, success means the current version
                // equals the patch digest, and otherwise the code is -306.
                if (!resultReceived) {
                    // 通过Tinker基线版本检测补丁加载是否完成!
                    if (TextUtils.equals(VersionUtils.getCurrentVersion(context),patchMd5)) {
                        RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        loadSuccess = true;
                    } else {
                        loadSuccess = false;
                        errorCode = -306;
                    }
                    resultReceived = true;
                }

                // 加载补丁结果
                config.clear();
                if (!loadSuccess) {
                    RFixLog.e("", StringDecoder._se_v1("").intern());
                    patchResult.resultCode = errorCode;
                    return false;
                }
                // shouldRelaunch is passed on only on success. It keeps the value a callback gave,
                // or false if the version fallback decided the result.
                patchResult.shouldRelaunch = shouldRelaunch;
            }
        } catch (Exception e) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            patchResult.resultCode = -999;
            return false;
        }
        RFixLog.i("", StringDecoder._se_v1("").intern());
        patchResult.resultCode = 0;
        return true;
    }

    /**
     * Writes the digest into the info that is read back, and only when it differs, so an unchanged
     * value causes no write. A null read leaves everything as it is.
     */
    protected void updatePatchInfoVersion(String patchVersion) {
        String dataDir = h.a(context).getAbsolutePath();
        File patchInfoFile = h.a(dataDir);
        File patchInfoLockFile = h.b(dataDir);
        // 使用Tinker Lib提供的加锁方式
        i info = i.a(patchInfoFile, patchInfoLockFile);
        if (info == null) {
            return;
        }
        if (!TextUtils.equals(info.b, patchVersion)) {
            info.b = patchVersion;
            i.a(patchInfoFile, info, patchInfoLockFile);
        }
    }

    /**
     * A callback is ignored when patchFile is non-null and differs from the digest of the patch
     * being loaded. A null patchFile is accepted as matching.
     */
    @Override
    public void onLoadResult(boolean success, int errCode, String patchFile, boolean shouldRelaunch, long costTime, long firstStageCost, long secondStageCost, long thirdStageCost, long fourthStageCost) {
        synchronized (lock) {
            RFixLog.i(StringDecoder._se_v1("").intern(),
                    String.format(StringDecoder._se_v1("").intern(), success, errCode, patchFile, shouldRelaunch));
            if (patchFile != null && !TextUtils.equals(patchFile, patchMd5)) {
                return;
            }
            loadSuccess = success;
            errorCode = errCode;
            this.shouldRelaunch = shouldRelaunch;
            // Setting resultReceived stops the waiting thread from using the version fallback once
            // it wakes.
            resultReceived = true;

            // Stage costs are recorded only for accepted callbacks. Ignored ones return before
            // this point.
            LoadTracer.recordCost(LoadStage.TOTAL_COST, costTime);
            LoadTracer.recordCost(LoadStage.SECOND_STAGE_COST, secondStageCost);
            LoadTracer.recordCost(LoadStage.THIRD_STAGE_COST, thirdStageCost);
            LoadTracer.recordCost(LoadStage.FIRST_STAGE_COST, firstStageCost);
            LoadTracer.recordCost(LoadStage.FOURTH_STAGE_COST, fourthStageCost);

            // notify wakes one thread waiting on the shared lock.
            lock.notify();
            RFixLog.i("", "");
        }
    }

    /**
     * Acts only if no result has been received. It decides success with the same version
     * comparison as the waiting thread, but uses error code -305, which tells a timeout callback
     * apart from the waiter's own timeout (-306).
     */
    @Override
    public void onLoadTimeout() {
        synchronized (lock) {
            RFixLog.i(StringDecoder._se_v1("").intern(),
                    String.format(StringDecoder._se_v1("").intern(), resultReceived));
            if (!resultReceived) {
                // 通过Tinker基线版本检测补丁加载是否完成!
                if (TextUtils.equals(VersionUtils.getCurrentVersion(context),patchMd5)) {
                    RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    loadSuccess = true;
                } else {
                    loadSuccess = false;
                    errorCode = -305;
                }
                resultReceived = true;
                lock.notify();
                RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
        }
    }

}
