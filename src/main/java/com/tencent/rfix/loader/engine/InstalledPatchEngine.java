/*
 * Extends the base engine only to move an older install record into PatchSettings. In the main
 * process, a complete PatchConfig2 found when the patch directory is resolved is copied into
 * PatchSettings if its patchMd5 matches a constant and its patchPath equals the current app
 * version. The record is then cleared either way. The base engine calls this hook before
 * checkLocalPatch reads PatchSettings, so the moved values apply in the same load.
 */
package com.tencent.rfix.loader.engine;

import android.app.Application;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.entity.PatchConfig2;
import com.tencent.rfix.loader.entity.PatchSettings;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.ProcessUtils;
import com.tencent.rfix.loader.version.VersionUtils;

/**
 * RFix: Loader模块的patch执行类
 */
public class InstalledPatchEngine extends BasePatchEngine {

    public InstalledPatchEngine(Application application) {
        super(application);
    }

    @Override
    protected void onPatchDirResolved(String patchDir) {
        boolean isMainProcess = ProcessUtils.isCurrentProcess(application);
        PatchConfig2 patchConfig = new PatchConfig2(application, true);
        if (isMainProcess && patchConfig.isComplete()) {
            // 如果找到安装标记，更新PatchSettings
            String message = H9b2be54f._se_v1("").intern() + patchConfig;
            String tag = H9b2be54f._se_v1("").intern();
            RFixLog.info(tag, message);
            // Both conditions must hold; a record for another app version is dropped without being
            // copied.
            if (TextUtils.equals(patchConfig.patchMd5, H9b2be54f._se_v1("").intern())
                    && TextUtils.equals(VersionUtils.getCurrentVersion(application), patchConfig.patchPath)) {
                RFixLog.info(tag, H9b2be54f._se_v1("").intern());

                // 把PatchConfig的内容升级到PatchSetting
                PatchSettings patchSettings = new PatchSettings(application);
                patchSettings.retryCount = patchConfig.retryCount;
                patchSettings.failCount = patchConfig.maxRetry;
                patchSettings.patchPath = patchConfig.patchSign;
                patchSettings.patchMd5 = patchConfig.patchVersion;
                patchSettings.patchDir = patchConfig.patchMd5;
                patchSettings.patchName = patchConfig.patchUrl;
                patchSettings.enabled = false;
                patchSettings.verified = patchConfig.enabled;
                patchSettings.installed = patchConfig.forceInstall;
                patchSettings.forceLoad = patchConfig.checkSignature;
                patchSettings.loadable = false;
                patchSettings.dirty = false;
                patchSettings.save();
            }
            // 清理旧安装标记
            patchConfig.clear();
        }
    }
}
